/*
 * Forwards the body WebView's link and page-finished callbacks to the owning BlogPageView's
 * listener, using default WebViewClient behaviour when none is set.
 */
package jp.co.cyrenia.artist.uverworld.activity.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BlogPageWebViewClient extends WebViewClient {
	final BlogPageView owner;
	public BlogPageWebViewClient(BlogPageView view) {
		owner = view;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(owner.listener != null) {
			// The listener's return value decides whether the WebView skips loading the URL
			// itself.
			return owner.listener.onUrlOverride(url);
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if(owner.listener != null) {
			owner.listener.onPageLoaded(view);
		} else {
			super.shouldOverrideUrlLoading(view, url);
		}
	}
	
}
