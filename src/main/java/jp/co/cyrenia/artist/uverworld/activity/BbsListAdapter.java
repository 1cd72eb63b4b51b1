/*
 * Binds bulletin-board rows from a cursor into the bbs_row layout, showing each poster's name, sex
 * icon, address, age, comment and a date label. The row whose position equals the bbs_list_limit
 * string resource is handled differently: its user block, separator and date are hidden, it alone
 * is enabled for clicks, and binding it calls the activity's setupListView. Binding also drives
 * the activity's first-load state, hiding its progress bar and calling initViews while pageNo is
 * 0, and scrolling to the top once while offset is 0.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

final class BbsListAdapter extends ResourceCursorAdapter {

	public BbsListAdapter(BbsListActivity activity, Context context, Cursor c) {
		super(context, R.layout.bbs_row, c);
	    this.activity = activity;
	    
		// The resource string must parse as an integer, or Integer.valueOf throws
		// NumberFormatException. Each column lookup throws IllegalArgumentException if the cursor
		// lacks that column.
		limit = Integer.valueOf(activity.getString(R.string.bbs_list_limit));
	    usernameIndex = c.getColumnIndexOrThrow("username");
	    sexIndex = c.getColumnIndexOrThrow("sex");
	    addressIndex = c.getColumnIndexOrThrow("address");
	    ageIndex = c.getColumnIndexOrThrow("age");
	    commentIndex = c.getColumnIndexOrThrow("comment");
	    dateLabelIndex = c.getColumnIndexOrThrow("date_label");
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only the limit row is clickable. Example: with a limit of 20, position 20 returns true
		// and positions 0 to 19 return false.
		if (position == Integer.valueOf(activity.getString(R.string.bbs_list_limit)).intValue()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Views are recycled, so each bind first makes visible again the user block that the limit row
	 * hides, then sets every field. The sex code "1" picks the male icon, "2" the female icon, and
	 * anything else a transparent image.
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		((LinearLayout)view.findViewById(R.id.Linear_BbsUser)).setVisibility(View.VISIBLE);
				
		TextView textview = (TextView)view.findViewById(R.id.BbsUsernameTextView);
		textview.setText(activity.app.fixHtmlEntities(cursor.getString(usernameIndex)));
		
		ImageView imageview = (ImageView)view.findViewById(R.id.BbsSexImageView);
		String sex = cursor.getString(sexIndex);
		if (sex.equals("1"))
			imageview.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bbs_male));
		else
			if (sex.equals("2"))
				imageview.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bbs_female));
			else
				imageview.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparency));

		textview = (TextView)view.findViewById(R.id.BbsAddressTextView);
		textview.setText(cursor.getString(addressIndex));

		textview = (TextView)view.findViewById(R.id.BbsAgeTextView);
		textview.setText(cursor.getString(ageIndex));

		textview = (TextView)view.findViewById(R.id.BbsCommentTextView);
		textview.setText(activity.app.fixHtmlEntities(cursor.getString(commentIndex)));
		textview.setGravity(Gravity.LEFT);

		View view1 = view.findViewById(R.id.Bbs_separator);
		TextView dateView = (TextView)view.findViewById(R.id.BbsDate_labelTextView);
		// The limit row is found by cursor position, matching isEnabled. It keeps only the comment
		// text, centred at the top.
		if (cursor.getPosition() == limit) {
			textview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			view1.setVisibility(View.GONE);
			(((LinearLayout)view.findViewById(R.id.Linear_BbsUser))).setVisibility(View.GONE);
			dateView.setVisibility(View.GONE);
			activity.setupListView();
			view.setEnabled(true);
			view.setFocusable(false);
		} else {
			view1.setVisibility(View.VISIBLE);
			dateView.setVisibility(View.VISIBLE);
		}
		// Labels of 18 or more characters are cut to their first 16. A label of exactly 17
		// characters is shown in full.
		if (cursor.getString(dateLabelIndex).length() > 17) {
			dateView.setText(cursor.getString(dateLabelIndex).substring(0, 16));
		} else {
			dateView.setText(cursor.getString(dateLabelIndex));
		}
		if (activity.pageNo == 0) {
			if (activity.progressBar != null) {
				activity.progressBar.setIndeterminate(false);
				activity.progressBar.setVisibility(View.GONE);
				((TextView)activity.findViewById(R.id.text_empty)).setVisibility(View.INVISIBLE);
			}
			activity.initViews();
		}
		// Incrementing offset makes this scroll to the top happen only on the first bind after
		// offset is 0.
		if (activity.offset == 0) {
			activity.getListView().setSelectionFromTop(0, 0);
	        activity.getListView().invalidate();
			activity.offset++;
		}
	}

	private int limit;
	private int usernameIndex;
	private int sexIndex;
	private int addressIndex;
	private int ageIndex;
	private int commentIndex;
	private int dateLabelIndex;
	final BbsListActivity activity;
}
