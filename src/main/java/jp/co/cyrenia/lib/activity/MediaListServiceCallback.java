/*
 * Receives sync results for a media list screen. onCompleteIndex unsubscribes and updates the
 * empty view. A nonzero status also shows dialog 0, sets listening so MediaListPhoneStateListener
 * retries on the next data connection, and resets the screen's sync state to 0 unless it is 2.
 * onComplete requeries the cursor and rebuilds the view.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

final class MediaListServiceCallback extends NetworkSyncCallbackStub {
  final AbstractMediaListActivityBase activity;

  MediaListServiceCallback(AbstractMediaListActivityBase parent) {
    this.activity = parent;
  }

  @Override
  public final void onCompleteIndex(final int status) {
    activity.mediaService.unregister(activity.serviceListener);
    activity.updateEmptyView(status);
    // The empty view is updated with the status first, so it reflects both success and failure.
    if (status != 0) {
      activity.showDialog(0);
      activity.listening = true;
      if (activity.mediaType == 0) {
        if (AbstractApplicationBase.tvSyncState != 2) {
          AbstractApplicationBase.tvSyncState = 0;
        }
      } else if (activity.mediaType == 1) {
        if (AbstractApplicationBase.radioSyncState != 2) {
          AbstractApplicationBase.radioSyncState = 0;
        }
      } else if (activity.mediaType == 2) {
        if (AbstractApplicationBase.magazineSyncState != 2) {
          AbstractApplicationBase.magazineSyncState = 0;
        }
      } else if (activity.mediaType == 3) {
        if (AbstractApplicationBase.internetSyncState != 2) {
          AbstractApplicationBase.internetSyncState = 0;
        }
      }
    }
  }

  @Override
  public final void onComplete() {
    // With no cursor yet there is nothing to refresh, so the call does nothing.
    if (activity.cursor != null) {
      activity.cursor.requery();
      activity.prepareView();
    }
  }
}
