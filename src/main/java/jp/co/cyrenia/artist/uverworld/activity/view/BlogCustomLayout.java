/*
 * A LinearLayout that passes every touch event to a GestureDetector so swipes over its children
 * can be caught; setGestureDetector must be called before any touch arrives, since both handlers
 * use the detector without a null check.
 */
package jp.co.cyrenia.artist.uverworld.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BlogCustomLayout extends LinearLayout{
	
	GestureDetector gestureDetector;

	public BlogCustomLayout(Context context) {
		super(context);
	}
	public BlogCustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
	/**
	 * When the detector reports the event as handled, returning true takes the rest of the gesture
	 * away from the child views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so this layout keeps receiving the rest of the gesture.
		gestureDetector.onTouchEvent(event);
		return true;
	}
	
}
