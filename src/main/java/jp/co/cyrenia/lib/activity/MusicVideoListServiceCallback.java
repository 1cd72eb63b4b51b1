/*
 * Receives sync results for a music video list screen: it unsubscribes and hides progress with the
 * status, and on failure it also shows dialog 0 and calls connectService again. onComplete does
 * nothing.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

final class MusicVideoListServiceCallback extends NetworkSyncCallbackStub {
  final AbstractMusicVideoListActivityBase activity;

  MusicVideoListServiceCallback(AbstractMusicVideoListActivityBase parent) {
    this.activity = parent;
  }

  @Override
  public final void onCompleteIndex(final int status) {
    activity.serviceBinder.unregister(activity.serviceListener);
    // hideProgress runs for both outcomes; only a nonzero status adds the dialog and the
    // reconnect.
    if (status == 0) {
      activity.hideProgress(status);
    } else {
      activity.hideProgress(status);
      activity.showDialog(0);
      activity.connectService();
    }
  }

  @Override
  public final void onComplete() {
  }

}
