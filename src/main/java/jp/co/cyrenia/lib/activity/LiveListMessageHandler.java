package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

import jp.co.cyrenia.lib.AbstractApplicationBase;

/**
 * Handler for load status messages of the live list activity.
 * 
 */
final class LiveListMessageHandler extends Handler {

  final AbstractLiveListActivityBase activity;

  /**
   * Create instance.
   * 
   * @param activity
   *            The owning activity.
   */
  LiveListMessageHandler(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  /**
   * Handles interthread message.
   * 
   * @param msg
   *            A message.
   */
  @Override
  public final void handleMessage(Message msg) {

    // Same lock as the list activity. Messages with a what other than 0 are dropped.
    synchronized (AbstractLiveListActivityBase.lock) {

      // a negative arg1 means failure, so show the error dialog.

      if (msg.what != 0)
        return;

      if (msg.arg1 >= 0) {
        activity.service.register(activity.serviceListener);
        if (activity.service.getStatus() == 0) {
          activity.showProgress();
        }
        return;
      }
      // On failure, counterE is reset to 0 unless it is 2, then dialog 0 is shown.
      if (AbstractApplicationBase.counterE != 2) {
        AbstractApplicationBase.counterE = 0;
      }
      activity.showDialog(0);
      return;
    }
  }
}
