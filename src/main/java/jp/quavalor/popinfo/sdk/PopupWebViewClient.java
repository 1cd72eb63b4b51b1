/*
 * WebViewClient for a PageFetchTask's page. When loading finishes, it hides the owner's
 * "linearLayout1" view and shows the WebView. Navigation is decided by PopinfoHelper.handleUrl,
 * using the owner's view as the Activity.
 */
package jp.quavalor.popinfo.sdk;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 読み込み完了時に読み込み表示を隠す WebViewClient
 */
final class PopupWebViewClient extends WebViewClient {

	final PageFetchTask owner;

	PopupWebViewClient(PageFetchTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.view.findViewById(DefaultSettings.getResourceId(owner.view, "linearLayout1", "id")).setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		return PopinfoHelper.handleUrl(owner.view, url);
	}

}
