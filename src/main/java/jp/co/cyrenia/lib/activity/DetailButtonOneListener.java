/*
 * Click listener that moves the discography detail screen back one entry by calling showPrevious
 * on the activity given at construction.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

final class DetailButtonOneListener implements View.OnClickListener {
    final AbstractDiscographyDetailBase detailActivity;

    /**
     * コンストラクタ
     * @param detailActivity AbstractDiscographyDetailBase
     */
    DetailButtonOneListener(final AbstractDiscographyDetailBase detailActivity) {
        this.detailActivity = detailActivity;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        detailActivity.showPrevious();
    }
}
