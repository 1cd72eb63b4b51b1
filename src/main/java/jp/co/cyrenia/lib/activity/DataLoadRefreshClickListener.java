package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * Refresh click. It only calls the owner activity's loadMore.
 */
final class DataLoadRefreshClickListener implements View.OnClickListener {
    final BaseDataLoadListActivity owner;

    DataLoadRefreshClickListener(BaseDataLoadListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.loadMore();
    }
}
