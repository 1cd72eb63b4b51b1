package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for load status messages of the list activity.
 * 
 */
final class ListMessageHandler extends Handler {

  final AbstractListActivityBase activity;

  /**
   * Create instance.
   * 
   * @param activity
   *            The owning activity.
   */
  ListMessageHandler(AbstractListActivityBase activity) {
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

    // Holds the shared class lock while handling. Only messages with what 0 are handled; others
    // are ignored.
    synchronized (AbstractListActivityBase.lock) {

      // a negative arg1 means failure, so show the error dialog.

      if (msg.what == 0) {
        if (msg.arg1 < 0) {
          activity.showDialog(0);
        } else {
          // Otherwise, register with the service

          activity.service.register(activity.serviceListener);
          if (activity.service.getStatus() == 0) {
            // Progress shows only if the service status is 0 right after registering.
            activity.showProgress();
          }
        }
      }
    }
  }
}
