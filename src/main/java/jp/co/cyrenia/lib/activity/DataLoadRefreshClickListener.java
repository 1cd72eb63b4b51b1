package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * Refresh click. It only calls BaseDataLoadListActivity.access$000 with the owner activity.
 */
final class DataLoadRefreshClickListener implements View.OnClickListener {
    final BaseDataLoadListActivity owner;

    DataLoadRefreshClickListener(BaseDataLoadListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseDataLoadListActivity.access$000(owner);
    }
}
