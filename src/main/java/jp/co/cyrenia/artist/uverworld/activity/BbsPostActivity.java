/*
 * Shows and sends the BBS posting form. The header view is read from an asset HTML page whose
 * colours are rewritten from theme resources, and the spinners get their fixed choices with the
 * comment prefilled. validateInput checks the fields, and setupTitle sends them as a Shift_JIS
 * form POST to the bbs_post_url resource. The base AbstractBbsPostBase decides when these hooks
 * run. Several hooks do work their names do not suggest; for example, setupTitle performs the
 * network post.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractBbsPostBase;
import jp.co.cyrenia.lib.image.ColorUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posting form for the BBS.
 */
public class BbsPostActivity extends AbstractBbsPostBase {

    @Override
    protected final void initData() {
        // The send button's image is set here. Its click handling is not attached in this method.
        sendButton = (ImageView) findViewById(R.id.bbsAppbutton);
        sendButton.setImageResource(R.drawable.btn_app);
        
        // backButton uses the header_postbutton id, the same id as the list screen's post button.
        // Here it shows btn_write, and setupTitle swaps it while a post is sent.
        backButton = (ImageView) findViewById(R.id.header_postbutton);
        backButton.setImageResource(R.drawable.btn_write);
        
        headerLayout = (LinearLayout) findViewById(R.id.bbsAppView);
        photoLayout = (LinearLayout) findViewById(R.id.bbsInputView);
        footerLayout = (LinearLayout) findViewById(R.id.header_postview);
        contentLayout = (LinearLayout) findViewById(R.id.bbsPostView);

        usernameField = (EditText) findViewById(R.id.bbsUsernameEditText);
        sexSpinner = (Spinner) findViewById(R.id.bbsSexTextView);
        addressSpinner = (Spinner) findViewById(R.id.bbsAddressTextView);
        commentField = (EditText) findViewById(R.id.bbsCommentEditText);
        // Only the comment field gets a focus listener. It is the field that starts with
        // placeholder text.
        commentField.setOnFocusChangeListener(new BbsCommentFocusListener(this));

    }
    
    @Override
    protected final void setupSpinners() {
        // Only the button image is reset here. The spinners get their adapters in loadDraft.
        backButton.setImageResource(R.drawable.btn_write);
    }
    
    @Override
    protected final void bindViews() {
        WebView webview2 = (WebView) findViewById(R.id.bbsAppTextView);
        webview2.setWebViewClient(new BbsPostWebViewClient(this));
        // "#00000000" is ARGB with zero alpha, so the WebView is fully transparent and the
        // activity background shows through.
        webview2.setBackgroundColor(Color.parseColor("#00000000"));

        try {
            Resources res = getResources();
            // Reads bbs_prepost.html from the app's assets. If any exception occurs while reading
            // or loading, the page is left without content.
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    res.getAssets().open("bbs_prepost.html")));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is appended in their place, so the page
            // is joined into a single line before loading.
            while ((line = br.readLine()) != null) {
                // The white colour is replaced only on lines containing one of these two CSS
                // selector prefixes, with text_main for .index and text_sub for .article. A line
                // matching both gets only text_main because of the else branch.
                if (line.contains(".index\t{ font-size:")) {
                    line = line.replace("#ffffff",
                            ColorUtils.toHexColor(res.getColor(
                                    R.color.text_main)));
                } else if (line.contains(".article { font-size:")) {
                    line = line.replace("#ffffff",
                            ColorUtils.toHexColor(res.getColor(
                                    R.color.text_sub)));
                }
                sb.append(line);
            }
            // A null base URL with inline data means relative links in the page have no document
            // base.
            webview2.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void loadDraft() {
        ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
        headerImageView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.title_bbs));

        // The man and woman labels are added in that order. setupTitle compares the selected text
        // against the same two resources to choose the sex code, so the mapping follows the
        // resources rather than the positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getString(R.string.bbs_sex_man_view));
        adapter.add(getString(R.string.bbs_sex_woman_view));
        sexSpinner.setAdapter(adapter);

        // Forty-eight address entries are added in resource order. The selected text itself is
        // posted as the address value.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getString(R.string.bbs_address_01));
        adapter.add(getString(R.string.bbs_address_02));
        adapter.add(getString(R.string.bbs_address_03));
        adapter.add(getString(R.string.bbs_address_04));
        adapter.add(getString(R.string.bbs_address_05));
        adapter.add(getString(R.string.bbs_address_06));
        adapter.add(getString(R.string.bbs_address_07));
        adapter.add(getString(R.string.bbs_address_08));
        adapter.add(getString(R.string.bbs_address_09));
        adapter.add(getString(R.string.bbs_address_10));
        adapter.add(getString(R.string.bbs_address_11));
        adapter.add(getString(R.string.bbs_address_12));
        adapter.add(getString(R.string.bbs_address_13));
        adapter.add(getString(R.string.bbs_address_14));
        adapter.add(getString(R.string.bbs_address_15));
        adapter.add(getString(R.string.bbs_address_16));
        adapter.add(getString(R.string.bbs_address_17));
        adapter.add(getString(R.string.bbs_address_18));
        adapter.add(getString(R.string.bbs_address_19));
        adapter.add(getString(R.string.bbs_address_20));
        adapter.add(getString(R.string.bbs_address_21));
        adapter.add(getString(R.string.bbs_address_22));
        adapter.add(getString(R.string.bbs_address_23));
        adapter.add(getString(R.string.bbs_address_24));
        adapter.add(getString(R.string.bbs_address_25));
        adapter.add(getString(R.string.bbs_address_26));
        adapter.add(getString(R.string.bbs_address_27));
        adapter.add(getString(R.string.bbs_address_28));
        adapter.add(getString(R.string.bbs_address_29));
        adapter.add(getString(R.string.bbs_address_30));
        adapter.add(getString(R.string.bbs_address_31));
        adapter.add(getString(R.string.bbs_address_32));
        adapter.add(getString(R.string.bbs_address_33));
        adapter.add(getString(R.string.bbs_address_34));
        adapter.add(getString(R.string.bbs_address_35));
        adapter.add(getString(R.string.bbs_address_36));
        adapter.add(getString(R.string.bbs_address_37));
        adapter.add(getString(R.string.bbs_address_38));
        adapter.add(getString(R.string.bbs_address_39));
        adapter.add(getString(R.string.bbs_address_40));
        adapter.add(getString(R.string.bbs_address_41));
        adapter.add(getString(R.string.bbs_address_42));
        adapter.add(getString(R.string.bbs_address_43));
        adapter.add(getString(R.string.bbs_address_44));
        adapter.add(getString(R.string.bbs_address_45));
        adapter.add(getString(R.string.bbs_address_46));
        adapter.add(getString(R.string.bbs_address_47));
        adapter.add(getString(R.string.bbs_address_48));
        addressSpinner.setAdapter(adapter);
        // The comment field starts with bbs_comment_string. validateInput rejects a comment that
        // is still exactly this placeholder.
        commentField.setText(R.string.bbs_comment_string);
    }

    @Override
    protected final void setupTitle() {
        // The button shows btn_write_f while the request runs. It goes back to btn_write only on
        // an encoding or I/O failure; after success it stays as btn_write_f.
        backButton.setImageResource(R.drawable.btn_write_f);
        
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(getString(R.string.bbs_post_url));
        // The capacity of 1 is only a sizing hint. The list grows to eight pairs: username, sex,
        // address, title, age, comment, id and kanji.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        String username = usernameField.getText().toString();
        nameValuePairs.add(new BasicNameValuePair("username", username));

        // The man label maps to "1" and the woman label to "2". Any other text also falls back to
        // "1".
        String selectedItem = (String) sexSpinner.getSelectedItem();
        if (selectedItem.equals(getString(R.string.bbs_sex_man_view))){
            nameValuePairs.add(new BasicNameValuePair("sex", "1"));
        }else if(selectedItem.equals(getString(R.string.bbs_sex_woman_view))){
            nameValuePairs.add(new BasicNameValuePair("sex", "2"));
        }else{
            nameValuePairs.add(new BasicNameValuePair("sex", "1"));
        }
        
        nameValuePairs.add(new BasicNameValuePair("address", (String) addressSpinner.getSelectedItem()));
        // Title and age are always sent as empty strings.
        nameValuePairs.add(new BasicNameValuePair("title", ""));
        nameValuePairs.add(new BasicNameValuePair("age", ""));
        String comment = commentField.getText().toString();
        nameValuePairs.add(new BasicNameValuePair("comment", comment));
        nameValuePairs.add(new BasicNameValuePair(
                "id", getString(R.string.bbs_id)));
        nameValuePairs.add(new BasicNameValuePair(
                "kanji", getString(R.string.bbs_post_kanji_data)));

        try {
            // The form is URL-encoded in Shift_JIS. If the runtime lacks that charset, the
            // UnsupportedEncodingException branch below runs.
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "SJIS"));
            HttpResponse response = client.execute(post);
            
            // The response body is read fully into memory and not examined. The thank-you dialog
            // therefore appears for any status once execute returns without an IOException.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            response.getEntity().writeTo(out);
            
            new AlertDialog.Builder(this)
            .setMessage("メッセージありがとうございました！\n書き込みが反映されるまではしばらくお時間がかかりますのでご了承ください。")
            .setPositiveButton("OK", new BbsPostCloseListener(this))
            .show();

        } catch (UnsupportedEncodingException e) {
            // Both failure branches show dialog id 3 and restore the btn_write image, so the user
            // can try sending again.
            showDialog(3);
            backButton.setImageResource(R.drawable.btn_write);
            e.printStackTrace();
        } catch (IOException e) {
            showDialog(3);
            backButton.setImageResource(R.drawable.btn_write);
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean validateInput() {
        // The three checks run in order and each failure overwrites field. If both the comment and
        // the username fail, the toast names the username and focus ends on the username field.
        boolean result = true;
        String field = "";
        if (commentField.getText().toString().trim().length() == 0) {
            field = getString(R.string.bbs_post_comment_string);
            // The last character of the label resource is dropped: a label of n characters gives
            // n-1 characters before the fixed suffix in the toast.
            field = field.substring(0, field.length() - 1);
            commentField.requestFocus();
            result = false;
        }
        // The comment is also rejected when it still equals the prefilled placeholder exactly.
        // Text that only contains the placeholder passes.
        if (commentField.getText().toString().equals(
                getString(R.string.bbs_comment_string))) {
            field = getString(R.string.bbs_post_comment_string);
            field = field.substring(0, field.length() - 1);
            commentField.requestFocus();
            result = false;
        }
        if (usernameField.getText().toString().trim().length() == 0) {
            field = getString(R.string.bbs_post_username_string);
            field = field.substring(0, field.length() - 1);
            usernameField.requestFocus();
            result = false;
        }
        // Only one toast is shown, naming the last field that failed.
        if (!result) {
            Toast.makeText(BbsPostActivity.this, field + "を入力してください。",
                    Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the bbs section with true as the second argument. The list screen passes false.
        loadContent(MenuSection.bbs, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
