package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * When access$100 is true for the owner, it forces a reload with load(true). Otherwise it shows
 * dialog 0.
 */
final class DataLoadRetryClickListener implements View.OnClickListener {
    final BaseDataLoadListActivity owner;

    DataLoadRetryClickListener(BaseDataLoadListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (BaseDataLoadListActivity.access$100(owner)) {
            owner.load(true);
        } else {
            owner.showDialog(0);
        }
    }
}
