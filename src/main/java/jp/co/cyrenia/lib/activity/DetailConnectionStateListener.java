/*
 * Tracks mobile data connection changes for the discography detail activity and stores each
 * handled state in its phoneState field. On a move into CONNECTED it cancels an unfinished
 * loadTask and shows dialog 0 whenever a loadTask exists. It then requests the jacket image again
 * through ensureImage.
 */
package jp.co.cyrenia.lib.activity;

import android.os.AsyncTask;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 通信制御。<br>
 * 通信ステータス変更時のコールバック。<br>
 */
final class DetailConnectionStateListener extends PhoneStateListener {
    final AbstractDiscographyDetailBase detailActivity;

    /**
     * コンストラクタ
     * @param detailActivity AbstractDiscographyDetailBase
     */
    DetailConnectionStateListener(final AbstractDiscographyDetailBase detailActivity) {
        this.detailActivity = detailActivity;
    }

    /*
     * (非 Javadoc)
     * @see android.telephony.PhoneStateListener#onDataConnectionStateChanged(int)
     */
    @Override
    public final void onDataConnectionStateChanged(final int state) {
        // Unhandled states return early and skip the superclass call.
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED: {
                detailActivity.phoneState = TelephonyManager.DATA_DISCONNECTED;
                break;
            }
            case TelephonyManager.DATA_CONNECTING: {
                detailActivity.phoneState = TelephonyManager.DATA_CONNECTING;
                break;
            }
            case TelephonyManager.DATA_CONNECTED: {
                // Repeated CONNECTED callbacks are ignored; only a change from another state
                // triggers the reload.
                if (detailActivity.phoneState != TelephonyManager.DATA_CONNECTED) {
                    detailActivity.phoneState = TelephonyManager.DATA_CONNECTED;

                    if (detailActivity.loadTask != null) {
                        // A task that has already finished is left alone; cancel(true) allows a
                        // running task to be interrupted.
                        if (!AsyncTask.Status.FINISHED.equals(detailActivity.loadTask.getStatus())) {
                            detailActivity.loadTask.cancel(true);
                        }
                        detailActivity.showDialog(0);
                    }
                    // Runs even when there is no loadTask, so the image at discography.jacketPath
                    // is requested on every reconnect.
                    detailActivity.ensureImage(detailActivity.discography.jacketPath);
                }
                break;
            }
            default: {
                return;
            }
        }

        super.onDataConnectionStateChanged(state);
    }
}
