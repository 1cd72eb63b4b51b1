/*
 * Tracks the mobile data connection state for a BBS list screen in the owner's state field, and
 * restarts a fetch that has not produced any rows yet. The values 0, 1 and 2 are
 * TelephonyManager's disconnected, connecting and connected states. On a new connect, if loaded is
 * set and the owner's cursor is null or empty, it does one of two things. It re-registers the
 * owner's listener on the existing sync connection, or it creates a new one with the owner's
 * handler and binds it with the owner's load intent. Unknown states return before the superclass
 * is called.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

final class BbsDataConnectionListener extends PhoneStateListener {
    final AbstractBbsListActivityBase owner;

    BbsDataConnectionListener(AbstractBbsListActivityBase abstractbbslistactivitybase) {
        owner = abstractbbslistactivitybase;
    }

    @Override
    public final void onDataConnectionStateChanged(int i) {
        switch (i) {
            case 0:
                owner.state = 0;
                break;
            case 1:
                owner.state = 1;
                break;
            case 2:
                // Only a change into the connected state runs the reload. Further connected
                // callbacks while state is already 2 do nothing.
                if (owner.state != 2) {
                    owner.state = 2;
                    if (owner.loaded) {
                        Cursor cursor1 = owner.queryCursor();
                        // A null or empty cursor means no data is on screen, so only then is a
                        // fetch restarted.
                        if (cursor1 == null || cursor1.getCount() == 0) {
                            owner.app = (AbstractApplicationBase) owner.getApplication();
                            AbstractApplicationBase.setFlag(8, false);
                            if (owner.loader != null) {
                                owner.loader.register(owner.listener);
                                // Only a loader status of 0 turns on the spinner and the reading
                                // text. Any other status leaves the screen as it is.
                                if (owner.loader.getStatus() == 0) {
                                    owner.showLoading();
                                    if (owner.progressBar != null) {
                                        owner.progressBar.setIndeterminate(true);
                                        owner.progressBar.setVisibility(View.VISIBLE);
                                        ((TextView) owner.findViewById(R.id.text_empty)).setText(R.string.reading);
                                    }
                                }
                            } else {
                                owner.loader = new SyncServiceConnection(owner.handler);
                                Intent intent = owner.getLoadIntent();
                                if (intent != null) {
                                    owner.loader.bind(owner.getApplicationContext(), intent);
                                }
                            }
                            // Cleared so that later reconnects do not start another fetch until
                            // something sets loaded again.
                            owner.loaded = false;
                        }
                    }
                }
                break;
            default:
                return;
        }
        super.onDataConnectionStateChanged(i);
    }
}
