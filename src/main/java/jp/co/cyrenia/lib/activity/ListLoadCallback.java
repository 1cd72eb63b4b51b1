package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

/**
 * Update service callback for the list activity.
 * 
 */
final class ListLoadCallback extends NetworkSyncCallbackStub {

  final AbstractListActivityBase activity;

  /**
   * Create a callback for specified activity.
   * 
   * @param activity
   *            The owning activity instance.
   */
  ListLoadCallback(AbstractListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompleteIndex(int result) {
    // The listener is removed and progress hidden on every result. Any nonzero result shows dialog
    // 0 and marks the list loaded.
    activity.service.unregister(activity.serviceListener);
    activity.hideProgress();
    if (result != 0) {
      activity.showDialog(0);
      activity.serviceBound = true;
    }
  }

  @Override
  public final void onComplete() {
  }
}
