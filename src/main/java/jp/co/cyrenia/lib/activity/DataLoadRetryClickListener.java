package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * When the owner's network is available, it forces a reload with load(true). Otherwise it shows
 * dialog 0.
 */
final class DataLoadRetryClickListener implements View.OnClickListener {
    final BaseDataLoadListActivity owner;

    DataLoadRetryClickListener(BaseDataLoadListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.isNetworkAvailable()) {
            owner.load(true);
        } else {
            owner.showDialog(0);
        }
    }
}
