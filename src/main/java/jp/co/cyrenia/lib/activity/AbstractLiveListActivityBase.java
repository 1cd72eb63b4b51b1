/*
 * Expandable list of live entries built from the subclass cursor and a CursorTreeAdapter. It has a
 * bound sync service, a phone state listener for data connection changes, and listeners for child
 * clicks, group clicks and group collapse. While AbstractApplicationBase.counterE is anything but
 * 2, onCreate sets it to 1 and shows the loading bar; at 2 it goes straight to showEmptyState(0).
 * showEmptyState hides the bars and shows or hides the "no data" view, and both its branches end
 * by expanding all groups, as onResume does too.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractLiveListActivityBase extends BaseExpandableListActivity{

    Cursor cursor;
    protected String queryKey = null;
    /**
     * loadingBar is shown by showProgress and hidden by showEmptyState, while the public
     * progressBar is only ever hidden in this class.
     */
    protected ProgressBar loadingBar = null;
    public ProgressBar progressBar;
    public AbstractApplicationBase app;
    protected int selectedGroup =0;
    protected ExpandableListView listView;
    private CursorTreeAdapter adapter;
    private TelephonyManager telephonyManager;
    int callState;

    public int emptyState=0;

    static final Object lock = new Object();

    protected abstract Intent getServiceIntent();
    protected abstract Intent createDetailIntent(long id);

    protected abstract Cursor getCursor();
    protected abstract void initViews();
    protected abstract CursorTreeAdapter createAdapter(Cursor cursor);
    // service
    jp.co.cyrenia.lib.service.SyncServiceConnection service = null;
    boolean resumed;

    jp.co.cyrenia.lib.service.NetworkSyncCallback serviceListener = new LiveListLoadCallback(this);

    final Handler handler = new LiveListMessageHandler(this);
    /**
     * load中のプログレスバーを表示する
     */
    public final void showProgress(){
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setIndeterminate(true);
        }
    }

    @ Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.live_list);
        initViews();

        cursor = getCursor();

        // A non-empty cursor hides the empty view at once, before any sync result arrives.
        if(cursor.getCount() != 0){
            TextView emptyView;
            emptyView = (TextView) findViewById(R.id.text_empty);
            emptyView.setVisibility(View.GONE);

        }
        adapter = createAdapter(cursor);


        // 記録されたカーソルの後始末
        startManagingCursor(cursor);
        setListAdapter(adapter);

        // サービスへの接続設定
        service = new jp.co.cyrenia.lib.service.SyncServiceConnection(handler);
        Intent svcIntent = getServiceIntent();
        if (svcIntent != null) {
            // counterE is static on the application class, so its value carries across instances
            // of this screen.
            if(AbstractApplicationBase.counterE != 2){
                AbstractApplicationBase.counterE=1;
                showProgress();
            }else{
                showEmptyState(0);
            }
            service.bind(this, svcIntent);
        }

        // onResume registers the callback only when resumed is true, and it is false after
        // creation.
        resumed = false;

        listView = getExpandableListView();
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new LiveListChildClickListener(this));
        listView.setOnGroupClickListener(new LiveListGroupClickListener(this));
        listView.setOnGroupCollapseListener(new LiveListGroupCollapseListener(this));

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // phoneListener is declared at the bottom, but as a field initializer it is set at
        // construction, so it is non-null here.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        callState = 0;

    }

@Override
    protected Dialog onCreateDialog(int id){
        return DialogHelper.createErrorDialog(this, id, null );
    }

    @ Override
    protected void onDestroy() {
        super.onDestroy();
        //カーソルを閉じる
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // service
        if (service != null) {
            service.unregister(serviceListener);
            service.unbind(this);
            service = null;
        }

        // Listening is switched to LISTEN_NONE before the references are dropped.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        telephonyManager = null;
        phoneListener = null;
    }

   @ Override
    protected void onResume() {
        super.onResume();
        // service
        if (resumed){
            service.register(serviceListener);
            if (service.getStatus() == 0) {
               showProgress();
            }
        }

        // グループをすべて展開する
        expandAllGroups();
    }


    /**
     * ステートに応じて空のリストを処理する
     */

    public final void showEmptyState(int state){

        // A nonzero state sets the "no data" text without changing the view's visibility, so a
        // view hidden in onCreate stays hidden. With state 0 the view is shown only when the
        // cursor is null or empty.
        if(state != 0){
        
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
               }
            
            TextView emptyView;
            emptyView = (TextView) findViewById(R.id.text_empty);
            emptyView.setText(R.string.nodata);
        }else{

            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
              }

            if(cursor ==null || cursor.getCount() ==0){
                TextView emptyView;
                emptyView = (TextView) findViewById(R.id.text_empty);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.nodata);
            }else{
                TextView emptyView;
                emptyView = (TextView) findViewById(R.id.text_empty);
                emptyView.setVisibility(View.GONE);
            }
        }

        if (loadingBar != null) {
            loadingBar.setIndeterminate(false);
            loadingBar.setVisibility(View.INVISIBLE);
        }


            //すべてのグループを展開します
            expandAllGroups();

    }

    public void expandAllGroups() {

        // Reads the adapter assigned in onCreate, so it must not run before that. Only collapsed
        // groups are expanded; example: 3 groups with group 1 open calls expandGroup for 0 and 2.
        final int count = adapter.getGroupCount();
        final ExpandableListView listView = getExpandableListView();
        for (int i = 0; i < count; i++) {
            if (!listView.isGroupExpanded(i)) {
                listView.expandGroup(i);
            }
        }
    }

    private PhoneStateListener phoneListener = new LiveListPhoneStateListener(this);

}
