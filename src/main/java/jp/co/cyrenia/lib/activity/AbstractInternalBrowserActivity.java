/*
 * In-app browser screen. onCreate reads the menu type, start URL and child flag from the intent
 * extras, and wires the five toolbar views to one shared click listener. It also hands back,
 * forward, cancel, reload and the progress view to a BrowserWebViewClient, then loads the URL with
 * JavaScript and DOM storage enabled. openExternalBrowser sends the stored url field to the system
 * with ACTION_VIEW in a new task.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;

public abstract class AbstractInternalBrowserActivity extends BaseActivity {

    protected MenuSection menu;
    protected String url;
    protected View backButton;
    protected View forwardButton;
    protected View cancelButton;
    protected View reloadButton;
    protected View externalBrowserButton;
    protected WebView webView;
    protected boolean isChildPage;
    protected View progressView;

    // 現在のURLを外部ブラウザで開く
    static void openExternalBrowser(AbstractInternalBrowserActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @ Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.internal_browser);

        // The extras bundle is read without a null check, so the starting intent must carry it.
        Bundle extras = getIntent().getExtras();
        int menuType = extras.getInt("key_menu_type");
        String requestUrl = extras.getString("key_request_url");
        boolean isChild = extras.getBoolean("key_request_is_child");

        backButton = findViewById(R.id.web_back_button);
        // Back and forward start disabled; the web view client receives them through setControls.
        backButton.setEnabled(false);
        backButton.setOnClickListener(clickListener);
        forwardButton = findViewById(R.id.web_forward_button);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(clickListener);
        cancelButton = findViewById(R.id.web_cancel_button);
        cancelButton.setOnClickListener(clickListener);
        reloadButton = findViewById(R.id.web_reload_button);
        reloadButton.setOnClickListener(clickListener);
        externalBrowserButton = findViewById(R.id.web_external_browser_button);
        externalBrowserButton.setOnClickListener(clickListener);

        webView = (WebView) findViewById(R.id.internal_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setBackgroundColor(0x00000000);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressView = findViewById(R.id.web_progress);
        BrowserWebViewClient webViewClient = new BrowserWebViewClient(this);

        webViewClient.setControls(backButton, forwardButton, cancelButton, reloadButton, progressView);

        webView.setWebViewClient(webViewClient);
        webView.loadUrl(requestUrl);

        menu = MenuSection.fromCode(menuType);
        // url holds the requested address set here, and openExternalBrowser reads this field.
        url = requestUrl;
        isChildPage = isChild;
    }

    /**
     * A field initializer, so the listener already exists when onCreate registers it on the
     * buttons.
     */
    View.OnClickListener clickListener =new BrowserToolbarClickListener(this);
}
