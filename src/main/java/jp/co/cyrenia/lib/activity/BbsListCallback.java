package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

/**
 * Update service callback for the BBS list activity.
 * 
 */
final class BbsListCallback extends NetworkSyncCallbackStub {

  final AbstractBbsListActivityBase activity;

  /**
   * Create a new callback.
   * 
   * @param activity
   *            The instance of the owning list activity
   */
  BbsListCallback(AbstractBbsListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompleteIndex(int result) {
    // The listener is removed on every completion, success or not, before the empty view is
    // updated.
    activity.loader.unregister(activity.listener);
    activity.updateEmptyView(result);

    // on an error, show the error dialog

    if (result != 0) {
      activity.showDialog(0);
      // Any nonzero result counts as an error, and loaded is set only on that path.
      activity.loaded = true;
    }
  }

  @Override
  public final void onComplete() {
  }
}
