package jp.co.cyrenia.lib.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * {@link WebViewClient} for internal browser.
 * 
 */
final class BrowserWebViewClient extends WebViewClient {

  final AbstractInternalBrowserActivity activity;

  View backButton;

  View forwardButton;

  View stopButton;

  View reloadButton;

  View progressView;

  /**
   * Create a new instance.
   * 
   * @param internalBrowserActivity
   *            The owning View.
   */
  public BrowserWebViewClient(AbstractInternalBrowserActivity internalBrowserActivity) {
    activity = internalBrowserActivity; // get calling activity
  }

  /**
   * Set the specified Views for loading controls.
   * 
   * @param back
   *            Back button.
   * @param forward
   *            Forward button.
   * @param stop
   *            Stop loading button.
   * @param reload
   *            Reload button.
   * @param progress
   *            View to display while loading.
   */
  protected final void setControls(View back, View forward, View stop, View reload,
      View progress) {
    // All five views must be set before the first page event, since both callbacks use them
    // without null checks.
    backButton = back;
    forwardButton = forward;
    stopButton = stop;
    reloadButton = reload;
    progressView = progress;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {

    //
    // When the page finishes loading, hide the loading indicator and
    // the stop button and show the reload button.
    //

    progressView.setVisibility(View.GONE);
    // Stop and reload swap places so only one shows at a time. onPageStarted does the reverse.
    stopButton.setVisibility(View.GONE);
    reloadButton.setVisibility(View.VISIBLE);

    // allow button clicks according to page capabilities

    if (view.canGoBack()) {
      // Back and forward are reset after every finished page, from the WebView's own history.
      backButton.setEnabled(true);
    } else {
      backButton.setEnabled(false);
    }
    if (view.canGoForward()) {
      forwardButton.setEnabled(true);
    } else {
      forwardButton.setEnabled(false);
    }
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
    super.onPageStarted(view, url, bitmap);
    // Enabled states are not touched here. They keep the values from the last finished page.
    progressView.setVisibility(View.VISIBLE);
    stopButton.setVisibility(View.VISIBLE);
    reloadButton.setVisibility(View.GONE);
  }
}
