/*
 * Animation listener for the player's slide-out: when the slide ends it removes the player view
 * from layout and raises the footer, reversing the order setPlayerVisible used while the slide
 * ran.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEnd
	implements Animation.AnimationListener {

	final PlayerWidget widget;
	final View v;
	final View footer;


	HideViewOnAnimationEnd(PlayerWidget w, View v,View footer) {
		this.widget = w;
		this.v = v;
		this.footer = footer;

	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		v.setVisibility(View.GONE);
		footer.bringToFront();
	}

	public void onAnimationRepeat(Animation animation) {
	}


}
