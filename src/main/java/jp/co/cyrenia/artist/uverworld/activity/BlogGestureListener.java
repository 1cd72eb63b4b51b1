/*
 * Turns horizontal flings into page changes on the activity's blog page flipper, keeping the page
 * indicator in step. BlogTouchListener feeds touch events into the activity's gesture detector,
 * which calls onFling here; the other callbacks report nothing handled.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.cyrenia.artist.uverworld.activity.view.BlogPageView;

final class BlogGestureListener implements GestureDetector.OnGestureListener
{
  /**
   * ActivityのGetter.
   */
  final Blog1Activity activity;

  /**
   * コンストラクタ.
   *
   * @param parent Blog1Activity Getter。
   */
  BlogGestureListener(final Blog1Activity parent) {
    this.activity = parent;
  }


	@Override
	public final boolean onDown(final MotionEvent arg0)
	{
		return false;
	}

	@Override
	public final boolean onFling(final MotionEvent arg0, final MotionEvent arg1, final float arg2, final float arg3)
	{
		// Velocities are in pixels per second; a fling counts only when mostly horizontal and
		// faster than 150, e.g. 400 across and 100 down qualifies, 120 across does not.
		float absX = Math.abs(arg2);
		float absY = Math.abs(arg3);
		boolean flg = false;
		if (absX > absY && absX > 150)
		{
			// The finger moving left to right means going back a page.
			if (arg0.getX() < arg1.getX())
			{
				// The current view must be a BlogPageView; page 0 has no previous page, so the
				// fling is ignored.
				if (((BlogPageView) activity.blogPages.getCurrentView()).getPageNumber() == 0)
				{
					return false;
				}
				
				activity.blogPages.setInAnimation(activity.slideInFromLeft);
				activity.blogPages.setOutAnimation(activity.slideOutToRight);
				activity.blogPages.showPrevious();
				activity.indicator.previous();
			}
			else
			{
				// The last child is the end of the pages, which assumes page numbers match child
				// order.
				if (((BlogPageView) activity.blogPages.getCurrentView()).getPageNumber() == activity.blogPages.getChildCount() - 1)
				{
					return false;
				}
				
				activity.blogPages.setInAnimation(activity.slideInFromRight);
				activity.blogPages.setOutAnimation(activity.slideOutToLeft);
				activity.blogPages.showNext();
				activity.indicator.next();
			}
			flg = true;
		}
		// True only when a page actually changed.
		return flg;
	}

	@Override
	public final void onLongPress(final MotionEvent arg0)
	{
		return;
	}

	@Override
	public final boolean onScroll(final MotionEvent arg0, final MotionEvent arg1, final float arg2, final float arg3)
	{
		return false;
	}

	@Override
	public final void onShowPress(final MotionEvent arg0)
	{
		return;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent arg0)
	{
		return false;
	}

}
