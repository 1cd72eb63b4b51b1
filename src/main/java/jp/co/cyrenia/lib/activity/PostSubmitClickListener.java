/*
 * Shows the back button's pressed image, then calls setupTitle when validateInput passes. If
 * validation fails, it restores the normal image, so the pressed image stays only after valid
 * input.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class PostSubmitClickListener implements android.view.View.OnClickListener {

    final AbstractBbsPostBase owner;

    PostSubmitClickListener(AbstractBbsPostBase abstractbbspostbase) {
        owner = abstractbbspostbase;
    }

    @Override
    public final void onClick(View view) {
        owner.backButton.setImageResource(R.drawable.btn_write_f);
        if (owner.validateInput()) {
            owner.setupTitle();
            return;
        } else {
            owner.backButton.setImageResource(R.drawable.btn_write);
            return;
        }
    }
}
