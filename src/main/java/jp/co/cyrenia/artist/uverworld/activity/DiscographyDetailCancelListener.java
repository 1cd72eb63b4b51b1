/*
 * Forgets the activity's download dialog when that dialog is cancelled, so the activity no longer
 * holds a reference to it.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.DialogInterface;

final class DiscographyDetailCancelListener implements DialogInterface.OnCancelListener {
    final DiscographyDetailActivity activity;

    /**
     * コンストラクタ.
     *
     * @param parent DiscographyDetailActivity Getter。
     */
    DiscographyDetailCancelListener(final DiscographyDetailActivity parent) {
        this.activity = parent;

    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // The same reset is done after an option is chosen in DiscographyDetailOptionListener.
        activity.downloadDialog = null;
    }
}
