/*
 * Shows the BBS post list by querying the content provider's bbs table and wrapping the rows in a
 * BbsListAdapter. Fresh data is requested through NetworkSyncService with the action "bbs". The
 * header post button opens BbsPostActivity for a result. These overrides are hooks for
 * AbstractBbsListActivityBase, which decides when each one runs.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractBbsListActivityBase;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class BbsListActivity extends AbstractBbsListActivityBase {

    @Override
    protected final Intent getListIntent() {
        // Starts the post form itself rather than only building the intent, and saves the list's
        // scroll position first. The returned intent has already been used.
        Intent intent = new Intent(this, BbsPostActivity.class);
        controller.saveScrollPosition();
        // Request code 0 is what any result handler has to match.
        startActivityForResult(intent, 0);
        // Passing 0 for both animations makes the switch to the form appear without a transition.
        overridePendingTransition(0, 0);
        return intent;
    }

    @Override
    protected final ListAdapter createAdapter(Cursor cursor) {
        return new BbsListAdapter(this, this, cursor);
    }

    @Override
    protected final Cursor queryCursor() {
        ContentResolver cr = this.getContentResolver();
        // Twelve columns are read from every row. The selection and its arguments are null, so all
        // rows come back, and the null sort order leaves the order to the provider. The adapter
        // reads these column names.
        Cursor cursor = cr.query(ArtistPlusProvider.bbsUri, new String[] {
                "_id", "date", "article_id", "username", "sex",
                "address", "title", "age", "comment", "date_label",
                "updated_at", "created_at" }, null, null, null);
        return cursor;
    }

    @Override
    protected final void initViews() {
        // The header post button and its layout are bound here. onResume binds the button again
        // and sets its image.
        moreButton = (ImageView) findViewById(R.id.header_postbutton);
        listLayout = (LinearLayout) findViewById(R.id.header_postview);
    }

    @Override
    protected final Intent getLoadIntent() {
        // NetworkSyncService picks the bbs sync from the action string, so "bbs" has to match what
        // the service handles.
        Intent intent = new Intent(this, NetworkSyncService.class);
        intent.setAction("bbs");
        return intent;
    }

    @Override
    protected final void setupListView() {
        ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
        headerImageView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.title_bbs));
        loadingBar = (ProgressBar) findViewById(android.R.attr.theme);
        // The empty-list spinner starts visible and indeterminate, so the screen shows progress
        // until the list is filled.
        progressBar = (ProgressBar) findViewById(R.id.progress_empty);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to AbstractApplicationBase, so the app's Application
        // class must extend it.
        app = (AbstractApplicationBase) getApplication();

        // Loads the bbs menu section with false as the second argument. The post form passes true
        // for the same call.
        loadContent(MenuSection.bbs, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is looked up again and its image reset to btn_post on every resume, including
        // when returning from the post form.
        moreButton = (ImageView) findViewById(R.id.header_postbutton);
        moreButton.setImageResource(R.drawable.btn_post);
    }
}
