/*
 * Shows the pressed image on the owner's send button as soon as it is touched. Returning false
 * leaves the event unconsumed, so the view's normal click handling still runs.
 */
package jp.co.cyrenia.lib.activity;

import android.view.MotionEvent;
import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class PostAppTouchListener implements android.view.View.OnTouchListener {

    final AbstractBbsPostBase owner;

    PostAppTouchListener(AbstractBbsPostBase abstractbbspostbase) {
        owner = abstractbbspostbase;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.sendButton.setImageResource(R.drawable.btn_app_f);
        return false;
    }
}
