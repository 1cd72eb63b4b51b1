/*
 * Keeps navigation inside the posting screen's WebView by loading each requested link in that same
 * view instead of handing it elsewhere.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView のクライアントクラス.
 */
final class BbsPostWebViewClient extends WebViewClient {
  /** Activity のGetter. */
  final BbsPostActivity activity;

  /**
   * コンストラクタ.
   *
   * @param parent BbsPostActivity Getter。
   */
  BbsPostWebViewClient(final BbsPostActivity parent) {
    super();
    this.activity = parent;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
  }

  @Override
  public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
  }

  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      // Returning true tells the WebView the URL was handled here, so this explicit loadUrl call
      // is what actually navigates.
      view.loadUrl(url);
    return true;
  }
}
