/*
 * Handles messages from the sync connection for the list activity while holding the static lock
 * shared through the activity class. Only message code 0 is acted on. A negative arg1 shows dialog
 * 0. Otherwise the activity's service listener is registered with its client, and a client status
 * of 0 sets the application's counterF flag.
 */
package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

import jp.co.cyrenia.lib.AbstractApplicationBase;

/**
 * 通信制御。<br>
 */
final class ListLoadHandler extends Handler {
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     *
     * @param activity Activity
     */
    ListLoadHandler(AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(final Message msg) {
        // Holding the shared static lock keeps this update from interleaving with other blocks
        // guarded by the same lock.
        synchronized (AbstractDicographyListActivityBase.lock) {

            switch (msg.what) {
                case 0: {
                    // A negative arg1 leads to dialog 0 instead of registration; zero or more goes
                    // on to register.
                    if (msg.arg1 < 0) {
                        activity.showDialog(0);
                    } else {
                        activity.serviceClient.register(activity.serviceListener);

                        // Status 0 right after registering sets counterF to 1; onCompleteIndex in
                        // DiscographyListLoadCallback sets it back to 0.
                        if (activity.serviceClient.getStatus() == 0) {
                            // 2重通信レコード補足用フラグを1にする
                            AbstractApplicationBase.counterF = 1;
                        }
                    }

                    break;
                }
            }
        }
    }
}
