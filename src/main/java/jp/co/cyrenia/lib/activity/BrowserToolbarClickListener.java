/*
 * Routes taps on the internal browser's toolbar to the activity's WebView for back, forward, stop
 * loading and reload, or hands off to an external browser through a static helper on the activity.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * {@link View.OnClickListener} for the internal browser's toolbar buttons.
 * 
 */
final class BrowserToolbarClickListener implements View.OnClickListener {

  final AbstractInternalBrowserActivity activity;

  BrowserToolbarClickListener(AbstractInternalBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    // Views are compared by identity against the activity's button fields, so a view that is none
    // of the five is ignored.
    if (v == activity.backButton) {
      activity.webView.goBack();
    } else if (v == activity.forwardButton) {
      activity.webView.goForward();
    } else if (v == activity.cancelButton) {
      activity.webView.stopLoading();
    } else if (v == activity.reloadButton) {
      activity.webView.reload();
    } else if (v == activity.externalBrowserButton) {
      AbstractInternalBrowserActivity.openExternalBrowser(activity);
    }
  }
}
