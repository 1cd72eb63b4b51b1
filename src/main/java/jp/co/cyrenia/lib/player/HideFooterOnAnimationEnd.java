/*
 * Animation listener that hides the navigation footer only once the player's slide-in finishes, so
 * the footer stays visible underneath while the player slides over it.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;
import android.view.animation.Animation;

	class HideFooterOnAnimationEnd
			implements Animation.AnimationListener {

		final PlayerWidget widget;
		final View footer;


		HideFooterOnAnimationEnd(PlayerWidget w,View footer) {
			this.widget = w;
			this.footer = footer;

		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			footer.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}


	};
