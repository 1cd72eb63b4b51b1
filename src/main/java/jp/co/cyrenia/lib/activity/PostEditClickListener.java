package jp.co.cyrenia.lib.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * Shows the photo and footer areas and hides the header, which keeps its space. It then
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
        owner.photoLayout.setVisibility(View.VISIBLE);
        owner.footerLayout.setVisibility(View.VISIBLE);
        owner.headerLayout.setVisibility(View.INVISIBLE);
        owner.contentLayout.removeView(owner.headerLayout);
        owner.setupSpinners();
    }
}
