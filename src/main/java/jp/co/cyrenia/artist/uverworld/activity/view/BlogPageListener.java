package jp.co.cyrenia.artist.uverworld.activity.view;

import android.webkit.WebView;

/**
 * Callbacks from the blog page's WebView, called on the UI thread by the WebViewClient.
 */
public interface BlogPageListener {
	/**
	 * ページ読み込み完了時に呼ばれるイベント
	 * @param view
	 */
	void onPageLoaded(WebView view);
	
	/**
	 * URL読み込み前に呼ばれるイベント
	 * @param url
	 * @return オーバーライドした場合はtrueそうでないならfalse
	 */
	boolean onUrlOverride(String url);
}
