/*
 * Chains a flip step after a discography animation: when the animation ends, a
 * FlipAnimationRunnable for the stored position is posted to container2.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.animation.Animation;

final class DiscographyAnimationListener implements Animation.AnimationListener
{
	final DiscographyListActivity activity;
	private final int position;
	
	DiscographyAnimationListener (final DiscographyListActivity parent, final int position) {
		this.activity = parent;
		this.position = position;
	}

	DiscographyAnimationListener (final DiscographyListActivity parent, final int position, final byte marker) {
		this(parent, position);
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		// Posting queues the runnable on the view's message queue, so it runs after this callback
		// returns rather than inside it.
		activity.container2.post(new FlipAnimationRunnable(activity, position));

	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{
	}

}
