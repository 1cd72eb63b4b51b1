/*
 * Binds media listing rows into media_item_row. A kiji_id of "0000tv", "0000ra", "0000ma" or
 * "0000in" marks a section row, which shows fixed text and is disabled. Every other row is read
 * into a Media object and laid out from whichever of date, start and end time, media name, program
 * and note are present, with a month-and-day calendar built from the date. Date splitting and
 * digit images come from the owning activity. While the activity's selection is 0, each normal-row
 * bind hides its loading view and calls loadData.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.util.Vector;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.data.Media;

final class MediaListAdapter extends ResourceCursorAdapter {

	public MediaListAdapter(MediaListActivity activity, Context context, Cursor c) {
		super(context, R.layout.media_item_row, c);
		
		this.activity = activity;
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no kiji_id
		// column.
		kijiIdIndex = c.getColumnIndexOrThrow("kiji_id");
	}
	
	final MediaListActivity activity;
	private int kijiIdIndex = 0;
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		/* Color divided base cell */
		if (cursor.getPosition() % 2 == 0) {
			view.setBackgroundResource(R.drawable.transparency_list_base);
		} else {
			view.setBackgroundResource(R.drawable.transparency_gray_background);
		}
		
		Media media = new Media();
		// Media.bind fills the fields read below from the cursor's current row.
		media.bind(cursor);
		
		String s_h = media.startTime;
		String e_h = media.endTime;
		String sub = media.mediaName;
		String date = media.date;
		String body = activity.app.fixHtmlEntities(media.program);
		String note = activity.app.fixHtmlEntities(media.note);
		// The non-greedy pattern strips each tag on its own, so "a<b>c</b>" becomes "ac". Note
		// text is shown only when neither program nor media name is present.
		if (note != null) {
			note = note.replaceAll("<.*?>", "");
		}
		
		String id = cursor.getString(kijiIdIndex);
		Resources res = activity.getResources();
		String kiji_id = cursor.getString(kijiIdIndex);
		
		/* Escape rows:
		 * TV, Rad -> 0000tv, 0000ra
		 * Net -> 0000in
		 * Mag -> 0000ma
		 */
		view.setEnabled(true);
		// Enabled and focusable are reset on every bind because a recycled view may come from a
		// section row, which flips both.
		view.setFocusable(false);
		
		if (kiji_id.equals("0000tv") || kiji_id.equals("0000ra") || kiji_id.equals("0000ma")
				|| kiji_id.equals("0000in")) {
			((LinearLayout)view.findViewById(R.id.media_item_escape)).setVisibility(View.VISIBLE);
			((LinearLayout)view.findViewById(R.id.media_item_normal)).setVisibility(View.INVISIBLE);
			TextView tv1 = (TextView) view.findViewById(R.id.escape_firstText);
			TextView tv2 = (TextView) view.findViewById(R.id.escape_secondText);
			
			/* Escape Text Display */
			if (kiji_id.equals("0000tv") || kiji_id.equals("0000ra")) {
				// TV and radio section rows share one pair of texts. The net row sets only the
				// first text view.
				tv1.setText(R.string.media_escape_tvradio1);
				tv2.setText(R.string.media_escape_tvradio2);
			} else if (kiji_id.equals("0000ma")) {
				tv1.setText(R.string.media_escape_magazine1);
				tv2.setText(R.string.media_escape_magazine2);
			} else if (kiji_id.equals("0000in")) {
				tv1.setText(R.string.media_escape_net);
			}
			
			view.setEnabled(false);
			view.setFocusable(true);
		}
		else {
			/* Normal Item */
			((LinearLayout)view.findViewById(R.id.media_item_escape)).setVisibility(View.INVISIBLE);
			((LinearLayout)view.findViewById(R.id.media_item_normal)).setVisibility(View.VISIBLE);
			
			TextView tv1 = (TextView) view.findViewById(R.id.firstTextView);
			TextView tv2 = (TextView) view.findViewById(R.id.secondTextView);
			TextView tv3 = (TextView) view.findViewById(R.id.thirdTextView);
			
			// Later branches set tv1 and tv2 to GONE, so on recycled views they are made visible
			// again first.
			if (tv1.getVisibility() == View.GONE) {
				tv1.setVisibility(View.VISIBLE);
			}
			if (tv2.getVisibility() == View.GONE) {
				tv2.setVisibility(View.VISIBLE);
			}
			if (tv3.getVisibility() == View.GONE) {
				tv3.setText(View.VISIBLE);
			}
			LinearLayout.LayoutParams lp = null;
			lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			/* all text -> date highlight*/
			if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(sub) && !TextUtils.isEmpty(body) 
					&& !TextUtils.isEmpty(s_h) && !TextUtils.isEmpty(e_h)) {
				// Branches are tried from the most fields present to the fewest. Example: date
				// "2011/5/3", start "20:00", end "21:00", with a name and a program, gives the
				// first line "2011/5/3 20:00~21:00". With no end time it gives "2011/5/3  20:00~",
				// with two spaces.
				tv1.setText(date + " " + s_h + "~" + e_h);
				tv2.setText(sub);
				tv3.setText(body);
			}
			/* no ~ time -> date highlight */
			else if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(sub) && !TextUtils.isEmpty(body) 
					&& !TextUtils.isEmpty(s_h)) {
				tv1.setText(date + "  " + s_h + "~");
				tv2.setText(sub);
				tv3.setText(body);
				
			}
			/* no hour, no note */
			else if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(sub) && !TextUtils.isEmpty(body)) {
				tv1.setText(date);
				tv2.setText(sub);
				tv3.setText(body);
			}
			/* no date, no hour, no note */
			else if (!TextUtils.isEmpty(sub) && !TextUtils.isEmpty(body)) {
				// With no date, the date line is hidden and the name and program fill the other
				// two lines.
				tv1.setVisibility(View.GONE);
				tv2.setText(sub);
				tv3.setText(body);
			}
			else if(!TextUtils.isEmpty(body)) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv3.setText(body);
			}
			/* no hour, no body */
			else if (!TextUtils.isEmpty(sub)) {
				
				if (!TextUtils.isEmpty(date)) {
					tv1.setText(date);
				}
				else {
					tv1.setVisibility(View.GONE);
				}
				tv2.setVisibility(View.GONE);
				
				// With only a media name, the name moves to the third line and the second line is
				// hidden.
				tv3.setText(sub);
			}
			else if (!TextUtils.isEmpty(date)) {
				tv1.setText(date);
				tv2.setVisibility(View.GONE);
				tv3.setText(note);
			}
			else {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv3.setText(note);
			}
			
			tv1.setLayoutParams(lp);
			tv2.setLayoutParams(lp);
			tv3.setLayoutParams(lp);
			
			/* Calendar */
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.calLayout);
			ll.setVisibility(View.VISIBLE);
			// An empty or blank date hides the calendar. INVISIBLE is used, so the calendar keeps
			// its space in the layout.
			if (date.trim().length() > 0) {
				ImageView ivM = null;
				ImageView ivDH = null;
				ImageView ivDL = null;
				
				Vector kdate_v = activity.splitTokens(date, "/");
				if (kdate_v.size() < 3) {
					kdate_v = activity.splitTokens(date, "-");
				}
				// If the date does not split into at least three parts, the calendar stays visible
				// with whatever images the view last held.
				if (kdate_v.size() >= 3) {
					ivM = (ImageView)view.findViewById(R.id.kouenMonth);
					
					// Month and day are padded and split as in LiveListAdapter: "2011/5/3" gives
					// month "05" and day digits "0" and "3".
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
					
					day = "0" + (String)kdate_v.get(2);
					dayH = day.substring(day.length() - 2, day.length() - 1);
					dayL = day.substring(day.length() - 1);
					
					ivDH.setBackgroundDrawable(activity.getCalendarIcon(dayH));
					ivDL.setBackgroundDrawable(activity.getCalendarIcon(dayL));
				}
			}
			else {
				ll.setVisibility(View.INVISIBLE);
			}
			
			// Reached on each normal-row bind while selection is 0. Section rows never get here.
			if (activity.selection == 0) {
				if (activity.loadingView != null) {
					activity.loadingView.setIndeterminate(false);
					activity.loadingView.setVisibility(View.GONE);
					((TextView)activity.findViewById(R.id.text_empty)).setVisibility(View.GONE);
				}
				activity.loadData();
			}
		}
	}
}
