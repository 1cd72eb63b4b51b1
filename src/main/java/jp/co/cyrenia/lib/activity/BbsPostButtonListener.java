/*
 * Handles the BBS post button: it swaps the owner's more button to its pressed image, then calls
 * the owner's getListIntent.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class BbsPostButtonListener implements android.view.View.OnClickListener {
    final AbstractBbsListActivityBase owner;

    BbsPostButtonListener(AbstractBbsListActivityBase abstractbbslistactivitybase) {
        owner = abstractbbslistactivitybase;
    }

    @Override
    public final void onClick(View view) {
        owner.moreButton.setImageResource(R.drawable.btn_post_f);
        owner.getListIntent();
    }
}
