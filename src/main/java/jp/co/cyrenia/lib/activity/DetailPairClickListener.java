/*
 * Click listener tied to one video entry: it keeps a string array given at construction and passes
 * its first two elements to onVideoSelected on the detail activity.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

final class DetailPairClickListener implements View.OnClickListener {
    final AbstractDiscographyDetailBase detailActivity;
    /**
     * Must hold at least two elements; a shorter array throws ArrayIndexOutOfBoundsException when
     * the view is clicked.
     */
    final String[] values;

    /**
     * コンストラクタ
     * @param detailActivity AbstractDiscographyDetailBase
     * @param values values
     */
    DetailPairClickListener(final AbstractDiscographyDetailBase detailActivity, final String[] values) {
        this.detailActivity = detailActivity;
        this.values = values;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        detailActivity.onVideoSelected(this.values[0], this.values[1]);
    }
}
