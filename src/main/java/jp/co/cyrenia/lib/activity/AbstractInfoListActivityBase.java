/*
 * Lists information items through the data-loading list base. onCreate sets the layout, runs the
 * subclass view setup and hands the subclass cursor and adapter to setup under the key
 * "information". When the screen was opened from outside its own package, the application's info
 * flag is cleared, both on create and on each new intent. A new intent triggers load(true) unless
 * AbstractApplicationBase.isFlagSecond() is set, and a successful load finishes the loader.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;

public abstract class AbstractInfoListActivityBase extends BaseDataLoadListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (AbstractApplicationBase)getApplication();
        this.setContentView(R.layout.information_list);

        initViews();

        if( addFooter() ) {
            //クリア処理
            app.clearInfoFlag();
        }


        Cursor cursor = getCursor();
        setup("information", 2, cursor, createAdapter(cursor));
    }

    protected abstract void initViews();
    protected abstract ListAdapter createAdapter(Cursor cursor);
    protected abstract Cursor getCursor();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @ Override
    public void onSucceeded() {
        super.onSucceeded();
        loader.finishLoad();
    }

	@Override
	protected void onStart() {
		super.onStart();
    }

	@Override
	protected void onStop() {
		super.onStop();
    }


    @ Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so addFooter reads the extras of the new intent rather than those
        // of the creating one.
        setIntent(intent);
        //復帰処理設定
        if( addFooter() ) {
            app.clearInfoFlag();
        }

              if( AbstractApplicationBase.isFlagSecond() ) {
            return;
        }

        load(true);
    }


    @ Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onListItemClick(final ListView l,
                                         final View v, final int position, final long id) {
    	super.onListItemClick(l, v, position, id);

        // Only rows with a positive id respond, and the clicked row view is disabled.
        if (id > 0) {
            v.setEnabled(false);
            v.setFocusable(true);

            Intent intent = createDetailIntent(id);
        }
    }

    protected abstract Intent createDetailIntent(long id);

    /**
     * calling_activity が自パッケージのものでなければ true を返す
     */
    private boolean addFooter(){

        Intent intent = getIntent();
        // A missing "calling_activity" extra also counts as external, so the method returns true.
        boolean isFirst = true;
        String calling_activity = intent.getStringExtra("calling_activity");

        if( calling_activity != null ){
            if( calling_activity.contains(getPackageName().toString()) ){
                isFirst = false;
            }
        }

        new StringBuilder("Start From POP INFO : ").append(isFirst);

        return isFirst;

    }

}
