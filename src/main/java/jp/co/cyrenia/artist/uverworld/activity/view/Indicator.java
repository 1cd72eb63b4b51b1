/*
 * Draws a centred row of dot images, one per page, and marks at most one as selected. setCount
 * rebuilds the row and puts the selection on the first dot; next and previous move it by one.
 * Because init sets wrap to false and nothing here changes it, both stop at the ends.
 */
package jp.co.cyrenia.artist.uverworld.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.cyrenia.artist.uverworld.R;

public class Indicator extends LinearLayout {
	
	private LinearLayout container;
	private Context context;
	private int count;
	/**
	 * -1 means no dot is selected, the state when count is 0.
	 */
	private int selectedIndex;
	private boolean wrap;
	private static final LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
	/**
	 * Constructor
	 * @param context Context of the current activity
	 * @param attrs XML attributes
	 */
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Constructor
	 * @param context Context of the current activity
	 */
	public Indicator(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		count = 0;
		selectedIndex = -1;
		wrap = false;
		setGravity(Gravity.CENTER);
		container = new LinearLayout(context);
		addView(container);
	}
	
	public void next() {
		// With count 3 and selectedIndex 2 this is the last dot, so without wrap nothing happens;
		// with count 0 and index -1 this branch is also taken.
		if(selectedIndex == count - 1) {
			if(wrap) {
				select(0);
			}
		} else {
			select(selectedIndex + 1);
		}
	}
	
	public void previous() {
		if(selectedIndex == 0) {
			if(wrap) {
				select(count - 1);
			}
		} else {
			select(selectedIndex - 1);
		}
	}

	public void setCount(int count) {
		this.count = count;
		// Existing dots minus wanted dots: 2 existing and count 5 give -3, so the loop adds three;
		// a positive value removes dots from the end.
		int diff = container.getChildCount() - this.count;
		if(diff < 0) {
			do {
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.indicator_selector);
				img.setSelected(false);
				LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Layout margins are in pixels, not dp.
				params.leftMargin = 4;
				params.rightMargin = 4;
				container.addView(img, params);
			} while(++diff < 0);
		} else if(diff > 0) {
			do {
				int lastIndex = container.getChildCount() - 1;
				if(lastIndex >=0) container.removeViewAt(lastIndex);
			} while(--diff > 0);
		}
		if(container.getChildCount() > 0) {
			// select(0) clears the old dot and marks the first; if 0 was already selected it
			// leaves things as they are.
			select(0);
			selectedIndex = 0;
		} else {
			selectedIndex = -1;
		}
	}
	
	public void select(int index) {
		// Indexes past the last dot are ignored.
		if(index > (count - 1)) return;
		// Selecting the current index again does nothing.
		if(index != selectedIndex) {
			View currentImage = container.getChildAt(selectedIndex);
			if(currentImage != null) {
				currentImage.setSelected(false);
			}
			View nextImage = container.getChildAt(index);
			if(nextImage != null) {
				nextImage.setSelected(true);
			}
			selectedIndex = index;
		}
	}
	
}
