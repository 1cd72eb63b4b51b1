/*
 * Shows an expandable list of tours, each expanding to its performances. Group rows come from the
 * cursor passed in. For each group, getChildrenCursor queries the content provider for performance
 * rows matching the group's column-1 tour id. A child row whose id, date, place and prefecture
 * columns are all empty is a note row: it renders the tour note as HTML, and TourNoteLinkListener
 * handles its links. Other child rows show a date, prefecture, place and a calendar built from
 * month and digit images. While the activity's emptyState is 0, creating a group view hides the
 * progress bar and expands all groups.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.image.SpanLinkMovementMethod;

final class LiveListAdapter extends CursorTreeAdapter {

	public LiveListAdapter(LiveListActivity liveListActivity, Cursor cursor, Context context) {
		super(cursor, context, true);
		
		this.activity = liveListActivity;
		inflater = LayoutInflater.from(context);
	}
	
	final LiveListActivity activity;
	private final LayoutInflater inflater;
	
	/**
	 * Maps a one-digit string to its calendar image. Any string other than "0" to "8", including
	 * "9", falls through to cal_9.
	 */
	private Drawable getDigitDrawable(String num){
		Drawable drawable = null;
		
		if (num.equals("0")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_0);
		} else if (num.equals("1")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_1);
		} else if (num.equals("2")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_2);
		} else if (num.equals("3")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_3);
		} else if (num.equals("4")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_4);
		} else if (num.equals("5")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_5);
		} else if (num.equals("6")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_6);
		} else if (num.equals("7")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_7);
		} else if (num.equals("8")) {
			drawable = activity.getResources().getDrawable(R.drawable.cal_8);
		} else {
			drawable = activity.getResources().getDrawable(R.drawable.cal_9);
		}
		
		return drawable;
	}
	
	/**
	 * StringTokenizer treats every character of reg as a delimiter and skips empty tokens, so
	 * "2010//4" split on "/" yields two tokens, not three.
	 */
	private static Vector splitTokens(String str, String reg) {
		StringTokenizer st = new StringTokenizer(str, reg);
		Vector v = new Vector();
		while (st.hasMoreTokens()) {
			v.add(st.nextToken());
		}
		return v;
	}

	@Override
	protected final void bindChildView(View view, Context context, Cursor cursor,
			boolean islastchild) {
		// Indexes follow the projection in getChildrenCursor: 2 is kouen_id, 3 kdate, 4 place, 5
		// prefecture and 8 tour_note. A row in which all four of kouen_id, kdate, place and
		// prefecture are empty is a note row.
		if (cursor.getString(2).equals("") &&cursor.getString(3).equals("") &&cursor.getString(4).equals("") &&cursor.getString(5).equals("")) {
			view.setBackgroundResource(R.drawable.transparency_list_base);
			view.setFocusable(true);
			
			((TextView) view.findViewById(R.id.kouenKdateTextView)).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.kouenPrefecture)).setVisibility(View.GONE);
			
			TextView tv = (TextView) view.findViewById(R.id.kouenPlace);
			String tourNote = cursor.getString(8);
			String tourNoteFinish = null;
			tourNoteFinish = activity.app.fixHtmlEntities(tourNote);
			SpanLinkMovementMethod slm = new SpanLinkMovementMethod();
			slm.setClickListener(new TourNoteLinkListener(this));
			tv.setMovementMethod(slm);
			// Platform line separators are turned into <br /> because Html.fromHtml does not keep
			// plain line breaks.
			tv.setText(Html.fromHtml(tourNoteFinish.replace(System.getProperty("line.separator"), "<br />")));
			
			((LinearLayout) view.findViewById(R.id.kouenCal)).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.goLiveImageView)).setVisibility(View.GONE);
		}
		else {
			// Rows alternate backgrounds by cursor position: even positions get the base
			// background and odd positions get the gray one.
			view.setFocusable(false);
			
			/* Color divided base cell */
			if (cursor.getPosition() % 2 == 0) {
				view.setBackgroundResource(R.drawable.transparency_list_base);
			} else {
				view.setBackgroundResource(R.drawable.transparency_gray_background);
			}
			
			TextView tv = null;
			/* Date */
			tv = (TextView) view.findViewById(R.id.kouenKdateTextView);
			String kdate = cursor.getString(3);
			tv.setVisibility(View.VISIBLE);
			tv.setText(kdate);
			
			/* Prefecture */
			tv = (TextView) view.findViewById(R.id.kouenPrefecture);
			tv.setVisibility(View.VISIBLE);
			tv.setText(cursor.getString(5));
			
			/* Place */
			tv = (TextView) view.findViewById(R.id.kouenPlace);
			// Child views are recycled, so the movement method a note row set is cleared here.
			// Without this, link handling would carry over to the place text.
			tv.setMovementMethod(null);
			tv.setVisibility(View.VISIBLE);
			String place = cursor.getString(4);
			String place2 = activity.app.fixHtmlEntities(place);
			tv.setText(place2);
			
			((LinearLayout) view.findViewById(R.id.kouenCal)).setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.goLiveImageView)).setVisibility(View.VISIBLE);
			
			/* Calendar */
			if (kdate.trim().length() > 0) {
				ImageView ivM = null;
				ImageView ivDH = null;
				ImageView ivDL = null;
				
				// The date is split on "/" first; "-" is tried only when that gives fewer than three tokens.
				Vector kdate_v = splitTokens(kdate, "/");
				if (kdate_v.size() < 3) {
					kdate_v = splitTokens(kdate, "-");
				}
				// With fewer than three tokens the method returns early. The month and day images
				// then stay as the recycled view last had them.
				if (kdate_v.size() < 3)
					return;
				ivM = (ImageView)view.findViewById(R.id.kouenMonth);
				// Prefixing "0" and keeping the last two characters pads the month: token "4"
				// gives "04" and token "12" gives "12". Any value other than "01" to "11" shows
				// month_12.
				String mon = "0" + (String)kdate_v.get(1);
				mon = mon.substring(mon.length() - 2);
				if(mon.equals("01")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_1));
				} else if(mon.equals("02")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_2));
				} else if(mon.equals("03")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_3));
				} else if(mon.equals("04")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_4));
				} else if(mon.equals("05")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_5));
				} else if(mon.equals("06")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_6));
				} else if(mon.equals("07")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_7));
				} else if(mon.equals("08")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_8));
				} else if(mon.equals("09")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_9));
				} else if(mon.equals("10")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_10));
				} else if(mon.equals("11")) {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_11));
				} else {
					ivM.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.month_12));
				}
				
				String day, dayH, dayL;
				
				ivDH = (ImageView)view.findViewById(R.id.kouenDayH);
				ivDL = (ImageView)view.findViewById(R.id.kouenDayL);
				
				// The day is padded the same way and split into tens and units. "5" gives "05", so
				// dayH is "0" and dayL is "5"; "23" gives "023", so "2" and "3".
				day = "0" + (String)kdate_v.get(2);
				dayH = day.substring(day.length() - 2, day.length() - 1);
				dayL = day.substring(day.length() - 1);
				
				ivDH.setBackgroundDrawable(getDigitDrawable(dayH));
				ivDL.setBackgroundDrawable(getDigitDrawable(dayL));
			}
		}
	}

	@Override
	protected final void bindGroupView(View view, Context context, Cursor cursor,
			boolean isexpand) {
		if (cursor != null) {
			TextView tv = (TextView) view.findViewById(R.id.tourNameTextView);
			
			// Group column 2 is used when it is not blank; otherwise column 3 is used. The regex
			// is greedy, so it removes everything from the first "<a" to the last "</a>",
			// including any text between two links.
			if (cursor.getString(2).trim().length() > 0 ){
				String s = cursor.getString(2);
				s = activity.app.fixHtmlEntities(s);
				if (s != null) {
					s = s.replaceAll("<a.*</a>", "");
				}
				tv.setText(s);
			}
			else {
				String tour_name = cursor.getString(3);
				tour_name = activity.app.fixHtmlEntities(tour_name);
				tv.setText(tour_name);
			}
			tv.setGravity(Gravity.LEFT);
			tv.setEnabled(false);
			
			view.setEnabled(false);
		}
	}

	@Override
	protected final Cursor getChildrenCursor(Cursor cursor) {
		/* Given the group, we return a cursor for all the children within that group */
        if (cursor == null) {
        	return null;
        }
        
        // A group's children are the performances matching its column-1 value, ordered by kouen_id
        // ascending. This projection order fixes the column indexes used in bindChildView.
        String tourId = cursor.getString(1);
        Cursor mCursor = activity.getContentResolver().query(ArtistPlusProvider.kouenUri, 
        		new String[] { "_id", "tour_id", "kouen_id", "kdate", "place", "prefecture", "updated_at", "created_at", "tour_note"},
                "tour_id=?", new String[] { tourId }, "kouen_id asc");

        return mCursor;
	}

	@Override
	protected final View newChildView(Context context, Cursor cursor, boolean isLastChild,
			ViewGroup viewgroup) {
		/*Return the view that will used for the given child within a given group*/
		View v = inflater.inflate(R.layout.kouen_row, viewgroup, false);        
        return v;
	}

	@Override
	protected final View newGroupView(Context context, Cursor cursor, boolean isexpand,
			ViewGroup viewgroup) {
		/* Return the view that will used for the given group */
		View v = inflater.inflate(R.layout.live_row, viewgroup, false);
		TextView tv = (TextView) v.findViewById(R.id.tourNameTextView);
		
		// The text set here is the raw column, without entity fixing. CursorTreeAdapter calls
		// bindGroupView after newGroupView, and bindGroupView replaces this with the fixed text.
		if (cursor.getString(2).trim().length() > 0 ){
			tv.setText(cursor.getString(2));
		}
		else {
			tv.setText(cursor.getString(3));
		}
		
		// This runs for every new group view. So while emptyState is 0, the progress bar is hidden
		// again and all groups are expanded each time a group view is created.
		if (activity.emptyState == 0) {
			if (activity.progressBar != null) {
				activity.progressBar.setIndeterminate(false);
				activity.progressBar.setVisibility(View.GONE);
				((TextView)activity.findViewById(R.id.text_empty)).setVisibility(View.INVISIBLE);
			}
			
			activity.expandAllGroups();
		}
		v.setEnabled(false);
		tv.setEnabled(false);
		return v;
	}
}
