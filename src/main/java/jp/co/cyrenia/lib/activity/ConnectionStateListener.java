/*
 * Reacts to mobile data connection changes for the discography list activity by storing each
 * handled state in the activity's phoneState field. On a fresh move into CONNECTED while
 * serviceBound is set, it works directly on the activity's fields. It either re-registers the
 * existing sync client and shows the loading views when the local query is empty, or creates and
 * binds a new SyncServiceConnection. Afterwards it redraws the list and grid views and clears
 * serviceBound.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

/**
 * 通信制御。<br>
 * 通信ステータス変更時のコールバック。<br>
 */
final class ConnectionStateListener extends PhoneStateListener {
    /**
     * Activity whose fields this listener both reads and overwrites, so the two must agree on what
     * phoneState, serviceBound and serviceClient mean.
     */
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     *
     * @param activity Activity
     */
    ConnectionStateListener(AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see
     * android.telephony.PhoneStateListener#onDataConnectionStateChanged(int)
     */
    @Override
    public final void onDataConnectionStateChanged(final int state) {
        // Only the three data states below are handled; any other state returns early and skips
        // the superclass callback.
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED: {
                activity.phoneState = TelephonyManager.DATA_DISCONNECTED;
                break;
            }
            case TelephonyManager.DATA_CONNECTING: {
                activity.phoneState = TelephonyManager.DATA_CONNECTING;
                break;
            }
            case TelephonyManager.DATA_CONNECTED: {
                // Repeated CONNECTED callbacks do nothing; the sync work runs only on a change
                // from another state into CONNECTED.
                if (activity.phoneState != TelephonyManager.DATA_CONNECTED) {
                    activity.phoneState = TelephonyManager.DATA_CONNECTED;

                    if (activity.serviceBound) {
                        activity.application = (AbstractApplicationBase) activity.getApplication();

                        // Skipped when isFlagMain reports true; otherwise setFlag(1, false) is
                        // applied before the service is contacted.
                        if (!activity.application.isFlagMain()) {
                            activity.application.setFlag(1, false);

                            if (activity.serviceClient != null) {
                                activity.serviceClient.register(activity.serviceListener);

                                // A client status of 0 leads to checking the local data: when the
                                // query yields null or no rows, the progress views are shown and
                                // the empty texts switch to the reading message.
                                if (activity.serviceClient.getStatus() == 0) {
                                    Cursor cr;

                                    cr = activity.queryCursor(1);

                                    activity.startManagingCursor(cr);

                                    if (cr == null || cr.getCount() == 0) {
                                        activity.listProgress.setVisibility(View.VISIBLE);
                                        activity.emptyListText = (TextView) activity.findViewById(R.id.text_empty);
                                        activity.emptyListText.setText(R.string.reading);
                                    }

                                    cr = activity.queryCursor(1);

                                    activity.startManagingCursor(cr);

                                    if (cr == null || cr.getCount() == 0) {
                                        activity.gridProgress.setVisibility(View.VISIBLE);
                                        activity.gridProgress.clearAnimation();
                                        activity.emptyGridText = (TextView) activity.findViewById(R.id.text_empty_grid);
                                        activity.emptyGridText.setText(R.string.reading);
                                    }
                                }
                            } else {
                                // With no client yet, a new connection is built on the activity's
                                // handler and bound with the activity's service intent; a null
                                // intent leaves it created but unbound.
                                activity.serviceClient = new SyncServiceConnection(activity.handler);
                                final Intent intent = activity.createServiceIntent();
                                if (intent != null) {
                                    activity.serviceClient.bind(activity.getApplicationContext(), intent);
                                }
                            }

                            // Either view may not exist yet, hence the null checks before forcing
                            // a redraw.
                            if (activity.listView != null) {
                                activity.listView.invalidateViews();
                            }

                            if (activity.gridView != null) {
                                activity.gridView.invalidateViews();
                            }
                        }

                        // Cleared after one pass, so a later reconnect repeats this block only if
                        // the activity sets serviceBound again.
                        activity.serviceBound = false;
                    }
                }
                break;
            }
            default: {
                return;
            }
        }

        // Reached only for the three handled states.
        super.onDataConnectionStateChanged(state);
    }
}
