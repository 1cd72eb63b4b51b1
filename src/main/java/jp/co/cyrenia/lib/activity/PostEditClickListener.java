package jp.co.cyrenia.lib.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * Shows the photo and footer areas (0 is VISIBLE) and hides the header (4 is INVISIBLE). It then
 * detaches the header from contentLayout before setupSpinners runs.
 */
final class PostEditClickListener implements android.view.View.OnClickListener {
    final AbstractBbsPostBase owner;

    PostEditClickListener(AbstractBbsPostBase abstractbbspostbase) {
        owner = abstractbbspostbase;
    }

    @Override
    public final void onClick(View view) {
        owner.sendButton.setImageResource(R.drawable.btn_app_f);
        owner.photoLayout.setVisibility(0);
        owner.footerLayout.setVisibility(0);
        owner.headerLayout.setVisibility(4);
        owner.contentLayout.removeView(owner.headerLayout);
        owner.setupSpinners();
    }
}
