/*
 * Shows one information item from a provider query sorted by "date desc": a title view, a body
 * text view, and a WebView page built from the item's HTML body plus up to five links. Prev and
 * next buttons step through that same cursor. onCreate resolves the item id, runs the subclass
 * view hooks, attaches the button listeners, queries the cursor and turns the id into a cursor
 * position. onResume renders that position through showItem, and moveNext and movePrevious shift
 * it by one and render again.
 */
package jp.co.cyrenia.lib.activity;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.provider.InformationColumns;
import jp.co.cyrenia.lib.image.ColorUtils;

public abstract class AbstractInfoDetail extends BaseActivity {

    protected TextView titleView;
    protected TextView bodyView;
    protected WebView webView;
    /**
     * Refilled from the cursor row on each showItem call; label n is one column before URL n, at
     * columns 5/6, 8/9, 11/12, 14/15 and 17/18.
     */
    protected String linkUrl1;
    protected String linkUrl2;
    protected String linkUrl3;
    protected String linkUrl4;
    protected String linkUrl5;
    protected String linkLabel1;
    protected String linkLabel2;
    protected String linkLabel3;
    protected String linkLabel4;
    protected String linkLabel5;
    protected ImageButton prevButton;
    protected ImageButton nextButton;

    private Cursor cursor = null;
    /**
     * Row id of the shown item; 0 means none, and showItem sets it back to 0 when given a negative
     * position.
     */
    private long detailId;

    int scrollOffset;

    // 現在表示しているカーソルの位置
    int position;

    private AbstractApplicationBase app;

    @ Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (AbstractApplicationBase)getApplication();

        // 独自の変数も、復元する可能性
        detailId = (savedInstanceState != null)
                ? savedInstanceState.getLong("_id")
                        : 0;
        // A missing saved key also yields 0 and falls through to the intent's "_id" extra; if that
        // is absent too, no row matches and position becomes -1.
        if (detailId == 0) {
            Bundle buddle = getIntent().getExtras();
            detailId = (buddle != null)
                    ? buddle.getLong("_id")
                            : 0;
        }

        // 画面（View）の構成を設定
        this.setContentView(R.layout.information_detail);
        // レイアウトに関連するリソースを取得
        bindViews();
        // ビューを初期化
        initViews();

        prevButton.setOnClickListener(new InfoDetailFirstClickListener(this));
        nextButton.setOnClickListener(new InfoDetailSecondClickListener(this));

        cursor = getContentResolver().query(getDataUri()
                , InformationColumns.columns
                , null, null, "date desc");
        startManagingCursor(cursor);

        position = findPosition(detailId); // カーソルの取得後でないとエラー
        scrollOffset = 0;
    }

    protected abstract Uri getDataUri();
    /**
     * bindViews and initViews together must assign titleView, bodyView, webView, prevButton and
     * nextButton, because onCreate sets listeners on the buttons right after they run and showItem
     * uses all five.
     */
    protected abstract void initViews();
    protected abstract void initWebView();
    protected abstract void bindViews();

    /**
     * Linear scan comparing ids, returning -1 when the cursor is null, empty or has no match;
     * isAfterLast is also true on an empty cursor. Example: ids 9, 7, 4 in date order and id 7
     * give position 1.
     */
    private synchronized int findPosition(long id) {
        int pos = -1;
        if (cursor == null) {
            return pos;
        }
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is compared as the id, so InformationColumns.columns must keep the id
                // first. When no row matches, the loop runs past the last row and -1 is
                // returned.
                if (id == cursor.getLong(0)) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        pos = cursor.isAfterLast() ? -1 : cursor.getPosition();
        return pos;
    }

    @ Override
    protected void onDestroy() {
        super.onDestroy();

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        if(webView != null){
            webView.setWebViewClient(null);
            webView = null;
        }
    }

    @ Override
    protected void onResume() {
        super.onResume();
        showItem(position);
    }

    /**
     * Renders cursor position pos and then sets the visibility of the prev and next buttons; a
     * negative pos blanks the title, body and page instead. The prev check reads the field
     * position rather than pos, so callers keep the two equal, as moveNext and movePrevious do.
     */
    synchronized void showItem(final int pos) {

        initWebView();

        if (pos < 0) {
            titleView.setText("");
            bodyView.setText("");
            webView.loadUrl("");
            detailId = 0;
        } else {
            // Positioning by index is needed because the next-button check below leaves the cursor
            // one row past the shown item.
            cursor.moveToPosition(pos);

            webView.loadUrl("");
            webView.setBackgroundColor(0x00000000);

            linkUrl1 = cursor.getString(6);
            linkUrl2 = cursor.getString(9);
            linkUrl3 = cursor.getString(12);
            linkUrl4 = cursor.getString(15);
            linkUrl5 = cursor.getString(18);
            linkLabel1 = cursor.getString(5);
            linkLabel2 = cursor.getString(8);
            linkLabel3 = cursor.getString(11);
            linkLabel4 = cursor.getString(14);
            linkLabel5 = cursor.getString(17);

            // CRLF pairs are replaced first so each becomes one <br>; the second pass turns each
            // remaining lone CR or LF into <br>. Example: "a\r\nb\nc" becomes "a<br>b<br>c".
            String fix_html = cursor.getString(3).replaceAll("\r\n", "<br>");
            fix_html = fix_html.replaceAll("[\n|\r]", "<br>");
            fix_html = app.fixHtmlEntities(fix_html);

            Resources res = getResources();

            String mCurTextColor = ColorUtils.toHexColor(res.getColor(R.color.text_sub));
            String font_myanmar = res.getString(R.string.webview_text_font);
            String webhtml = "<HTML>"
                    + "<head>"
                    + "<meta http-equiv='Content-Type'"
                    + " content='text/html; charset=UTF-8'>"
                    + "<style type='text/css'>"
                    + "div.notedesign p{font-family:" + font_myanmar + ";color:" + mCurTextColor + ";} "
                    + "a{font-family:" + font_myanmar + ";color:" + mCurTextColor + ";}"
                    + "</style>"
                    + "</head>"
                    + "<BODY style='padding:0 0 0 0;margin:0 0 0 0;'>"
                    +"<div class='notedesign'>"
                    + "<p>"
                    + fix_html;


            // Each link pair is appended when its URL or its label is non-empty; the anchor text
            // is the label, or the URL itself when the label is empty.
            if ((!TextUtils.isEmpty(linkUrl1)) || (!TextUtils.isEmpty(linkLabel1))) {
                if (TextUtils.isEmpty(linkLabel1)){
                    webhtml += "<br><br><br><a href=" + linkUrl1 +">" + linkUrl1 + "</a>";
                } else{
                    webhtml += "<br><br><br><a href=" + linkUrl1 +">" + linkLabel1 + "</a>";
                }
            }
            if ((!TextUtils.isEmpty(linkUrl2)) || (!TextUtils.isEmpty(linkLabel2))) {
                if (TextUtils.isEmpty(linkLabel2)){
                    webhtml += "<br><br><br><a href=" + linkUrl2 +">" + linkUrl2 + "</a>";
                } else{
                    webhtml += "<br><br><br><a href=" + linkUrl2 +">" + linkLabel2 + "</a>";
                }
            }
            if ((!TextUtils.isEmpty(linkUrl3)) || (!TextUtils.isEmpty(linkLabel3))) {
                if (TextUtils.isEmpty(linkLabel3)){
                    webhtml += "<br><br><br><a href=" + linkUrl3 +">" + linkUrl3 + "</a>";
                } else{
                    webhtml += "<br><br><br><a href=" + linkUrl3 +">" + linkLabel3 + "</a>";
                }
            }
            if ((!TextUtils.isEmpty(linkUrl4)) || (!TextUtils.isEmpty(linkLabel4))) {
                if (TextUtils.isEmpty(linkLabel4)){
                    webhtml += "<br><br><br><a href=" + linkUrl4 +">" + linkUrl4+ "</a>";
                } else{
                    webhtml += "<br><br><br><a href=" + linkUrl4 +">" + linkLabel4 + "</a>";
                }
            }
            if ((!TextUtils.isEmpty(linkUrl5)) || (!TextUtils.isEmpty(linkLabel5))) {
                if (TextUtils.isEmpty(linkLabel5)){
                    webhtml += "<br><br><br><a href=" + linkUrl5 +">" + linkUrl5 + "</a>";
                } else{
                    webhtml += "<br><br><br><a href=" + linkUrl5 +">" + linkLabel5 + "</a>";
                }
            }

            webhtml += "</p>" + "</div>"
                    + "</body>" + "</html>";

            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The size is parsed from a string resource with Integer.valueOf, so that resource
            // must hold a plain integer or a NumberFormatException is thrown.
            settings.setDefaultFontSize(Integer.valueOf(getString(R.string.info_detail_detailtext_fontsize)));
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);

            webView.loadDataWithBaseURL(null, webhtml, "text/html", "utf-8", null);
            webView.invalidate();

            // The title comes from column 4 and the plain body from column 2, separately from the
            // HTML built from column 3.
            titleView.setText(cursor.getString(4));

            String fix_body = app.fixHtmlEntities(cursor.getString(2));
            bodyView.setText(fix_body);

            webView.setWebViewClient(new InfoDetailWebViewClient(this));

        }

        // prev
        if (position <= 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // next
        boolean bnext = true;
        // Next is hidden on the last row. Otherwise the cursor steps one row ahead, and if that
        // row is the last and its "title" equals the info_limit_string resource, next is hidden as
        // well. Example: with 5 rows, showing position 3, and row 4 titled with that string, no
        // next button appears.
        if (cursor.isLast()) {
            bnext = false;
        } else {
            cursor.moveToNext();
            if (cursor.isLast()) {
                // last + 1
                int index = cursor.getColumnIndexOrThrow("title");
                if (cursor.getString(index).equals(
                        getString(R.string.info_limit_string))) {
                    bnext = false;
                }
            }
        }
        if (bnext) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    final synchronized void moveNext() {
        // Example: with 4 rows last is 3, so from position 3 nothing happens; otherwise the page
        // is cleared and the new position is rendered.
        int last = cursor.getCount() - 1;
        if (position < last) {
            position++;
            cursor.moveToNext();
            webView.loadUrl("");
            webView.invalidate();
            scrollOffset = 0;
            showItem(position);
        }
    }

    final synchronized void movePrevious() {
        if (0 < position) {
            position--;
            cursor.moveToPrevious();
            webView.loadUrl("");
            webView.invalidate();
            scrollOffset = 0;
            showItem(position);
        }
    }

} // end class
