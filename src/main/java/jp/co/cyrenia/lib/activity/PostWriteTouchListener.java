/*
 * Shows the pressed image on the owner's back button as soon as it is touched. Returning false
 * leaves the event unconsumed, so the view's click listener still fires.
 */
package jp.co.cyrenia.lib.activity;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class PostWriteTouchListener implements android.view.View.OnTouchListener {
    final AbstractBbsPostBase owner;

    PostWriteTouchListener(AbstractBbsPostBase abstractbbspostbase) {
        owner = abstractbbspostbase;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.backButton.setImageResource(R.drawable.btn_write_f);
        return false;
    }
}
