package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.MenuIntentUtil;

/**
 * {@link WebViewClient} for the info detail. Scrolls back to the top after the
 * first two page loads and opens clicked links through a menu intent.
 * 
 */
final class InfoDetailWebViewClient extends WebViewClient {

  final AbstractInfoDetail infoDetail;

  public InfoDetailWebViewClient(AbstractInfoDetail infodetail) {
    this.infoDetail = infodetail;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    // scrollOffset counts handled page loads. Loads one and two scroll to the top and refresh;
    // from load three on, nothing is done here.
    if (infoDetail.scrollOffset < 2) {
      if (infoDetail.webView != null)
        infoDetail.webView = null;
      // The view with this ID must be a ScrollView, or the cast fails.
      ScrollView scrollView = (ScrollView) infoDetail.findViewById(R.id.infodetailScroll);
      scrollView.smoothScrollTo(0, 0);
      scrollView.invalidate();
      infoDetail.showItem(infoDetail.position);
      infoDetail.scrollOffset++;
    }
  }

  /**
   * Opens a clicked link in a new activity instead of this WebView.
   */
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {

    Intent i = MenuIntentUtil.createMenuIntent(infoDetail, infoDetail.helper.tab.getCode(), url, true);
    infoDetail.helper.saveScrollPosition();
    infoDetail.startActivityForResult(i, 0);
    infoDetail.overridePendingTransition(0, 0);
    // Returning true keeps this WebView from loading the URL itself. The scroll position is saved
    // before the new activity starts.
    return true;
  }
}
