/*
 * Base list screen bound to a sync service. onCreate sets the subclass layout, manages the
 * subclass cursor, sets the adapter and binds a SyncServiceConnection whose messages go to a
 * ListMessageHandler. onResume registers the ListLoadCallback and shows the progress bar while the
 * service status is 0, but only once serviceBound is true. onDestroy unregisters and unbinds. Item
 * clicks start whatever intent getItemIntent returns.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractListActivityBase extends ListActivity {

    protected String queryKey = null;
    /**
     * Left null here; showProgress and hideProgress do nothing until a subclass assigns it.
     */
    protected ProgressBar progressBar = null;
    static final Object lock = new Object();
    jp.co.cyrenia.lib.service.SyncServiceConnection service = null;
    boolean serviceBound;
    jp.co.cyrenia.lib.service.NetworkSyncCallback serviceListener = new ListLoadCallback(this);

    /**
     * load中のプログレスバーを表示する
     */
    public final void showProgress(){
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * load中のプログレスバーを隠す
     */
    public final void hideProgress(){
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private final Handler handler = new ListMessageHandler(this);




    protected abstract int getLayoutId();
    protected abstract Cursor getCursor();
    protected abstract ListAdapter createAdapter();
    protected abstract Intent getServiceIntent();
    protected abstract Intent getItemIntent();

    @ Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(getLayoutId());

        // getCursor is called once here only to hand its cursor to startManagingCursor;
        // createAdapter receives no cursor.
        startManagingCursor(getCursor());
        setListAdapter(createAdapter());

        // サービスへの接続設定
        service = new jp.co.cyrenia.lib.service.SyncServiceConnection(handler);
        Intent svcIntent = getServiceIntent();
        // With a null service intent nothing is bound, but the connection object is still created
        // and used by onResume and onDestroy.
        if (svcIntent != null) {
            service.bind(this, svcIntent);
        }
        // Cleared after binding, so the first onResume after creation skips registration unless
        // the flag has been set true by then.
        serviceBound = false;
    }


    @Override
    protected Dialog onCreateDialog(int id){
        return DialogHelper.createErrorDialog(this,id, null );
    }

    @ Override
    protected void onDestroy() {
        super.onDestroy();
        // service
        if (service != null) {
            // Unregistering comes before unbinding, and the field is nulled so this block runs
            // once.
            service.unregister(serviceListener);
            service.unbind(this);
            service = null;
        }
    }

    @ Override
    protected void onResume() {
        super.onResume();
        // service
        if (serviceBound) {
            service.register(serviceListener);
            if (service.getStatus() == 0) {
                showProgress();
            }
        }
    }

    @Override
    protected void onListItemClick(final ListView l,
            final View v, final int position, final long id) {

        super.onListItemClick(l, v, position, id);

        Intent intent = getItemIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

} // end class
