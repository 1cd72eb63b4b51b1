/*
 * On click, opens the discography's onlineshop address in whatever activity handles ACTION_VIEW
 * for that URI.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DetailLinkClickListener implements View.OnClickListener {
    final AbstractDiscographyDetailBase detailActivity;

    /**
     * コンストラクタ
     * @param detailActivity AbstractDiscographyDetailBase
     */
    DetailLinkClickListener(final AbstractDiscographyDetailBase detailActivity) {
        this.detailActivity = detailActivity;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        // The stored string is parsed as it is, because Uri.parse does not check it, so the target
        // depends entirely on the discography data.
        final Uri uri = Uri.parse(detailActivity.discography.onlineshop);

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        detailActivity.startActivity(intent);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }
}
