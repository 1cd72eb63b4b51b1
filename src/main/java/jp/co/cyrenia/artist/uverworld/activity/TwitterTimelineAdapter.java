/*
 * Binds timeline rows from a cursor of tweets: a reformatted timestamp shifted nine hours, the
 * screen name, the tweet text with HTML entities fixed and links clickable, and the profile image.
 * Column indices are looked up once in the constructor and reused by every bindView. A profile
 * image missing from the local cache is fetched by at most one TwitterImageThread per remote URL,
 * tracked in the activity's tweetItems under Twitter1Activity.lock.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.ImageLoader;

final class TwitterTimelineAdapter extends ResourceCursorAdapter
{
	final Twitter1Activity activity;
	private int profileImageColumn;
	private int screenNameColumn;
	private int textColumn;
	private int localImageColumn;
	private int createdAtColumn;
    
    public TwitterTimelineAdapter(Twitter1Activity parent, Context context, Cursor c)
    {
        super(context, R.layout.twitter_row, c);
        activity = parent;
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; later
        // cursors must keep the same column order because these indices are never refreshed.
        profileImageColumn = c.getColumnIndexOrThrow("profile_image_url");
        screenNameColumn = c.getColumnIndexOrThrow("screen_name");
        textColumn = c.getColumnIndexOrThrow("text");
        localImageColumn = c.getColumnIndexOrThrow("local_image_url");
        createdAtColumn = c.getColumnIndexOrThrow("created_at");
    }
    
    @Override
    public final boolean isEnabled(int position)
    {
    	// Every row is disabled, so list clicks and selection do nothing; links inside the text
    	// still respond through LinkMovementMethod.
    	return false;
    }
    
    @Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
    	if (cursor.getPosition() % 2 == 0)
    	{
            view.setBackgroundResource(R.drawable.transparency_list_base);    		
    	}
    	else
    	{
            view.setBackgroundResource(R.drawable.transparency_gray_background);
    	}
    	
		TextView createAtTextView = (TextView) view.findViewById(R.id.createAtTextView);
		String createdAt = cursor.getString(createdAtColumn);
		// createdAt must follow a fixed layout: month abbreviation at index 4 to 6, day at 8 to 9,
		// hours, minutes and seconds starting at 11, 14 and 17, year at 26 to 29. A shorter string
		// throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException; an
		// unknown month keeps 0, January.
		int year = Integer.parseInt(createdAt.substring(26, 30));
		int month = 0;
		String monthText = createdAt.substring(4, 7);
		if (monthText.equals("Jan"))
		{
			month = 0;
		}
		else if (monthText.equals("Feb"))
		{
			month = 1;
		}
		else if (monthText.equals("Mar"))
		{
			month = 2;
		}
		else if (monthText.equals("Apr"))
		{
			month = 3;
		}
		else if (monthText.equals("May"))
		{
			month = 4;
		}
		else if (monthText.equals("Jun"))
		{
			month = 5;
		}
		else if (monthText.equals("Jul"))
		{
			month = 6;
		}
		else if (monthText.equals("Aug"))
		{
			month = 7;
		}
		else if (monthText.equals("Sep"))
		{
			month = 8;
		}
		else if (monthText.equals("Oct"))
		{
			month = 9;
		}
		else if (monthText.equals("Nov"))
		{
			month = 10;
		}
		else if (monthText.equals("Dec"))
		{
			month = 11;
		}
		int date = Integer.parseInt(createdAt.substring(8, 10));
		int hour = Integer.parseInt(createdAt.substring(11, 13));
		int minute = Integer.parseInt(createdAt.substring(14, 16));
		int second = Integer.parseInt(createdAt.substring(17, 19));
		Calendar cal = Calendar.getInstance();
		// The fields are set in the device's default time zone, and the shift that follows is a
		// fixed 9 hours whatever that zone is.
		cal.set(year, month, date, hour, minute, second);
		// UTC から日本時間へ
		cal.add(Calendar.HOUR_OF_DAY, 9);
		DecimalFormat df = new DecimalFormat("00");
		// Month and weekday are read back after the shift because adding hours carries into the
		// date, e.g. hour 20 becomes 5 on the next day, possibly in the next month or year.
		month = cal.get(Calendar.MONTH);
		monthText = "";
		if (month == 0)
		{
			monthText = "Jan";
		}
		else if (month == 1)
		{
			monthText = "Feb";
		}
		else if (month == 2)
		{
			monthText = "Mar";
		}
		else if (month == 3)
		{
			monthText = "Apr";
		}
		else if (month == 4)
		{
			monthText = "May";
		}
		else if (month == 5)
		{
			monthText = "Jun";
		}
		else if (month == 6)
		{
			monthText = "Jul";
		}
		else if (month == 7)
		{
			monthText = "Aug";
		}
		else if (month == 8)
		{
			monthText = "Sep";
		}
		else if (month == 9)
		{
			monthText = "Oct";
		}
		else if (month == 10)
		{
			monthText = "Nov";
		}
		else if (month == 11)
		{
			monthText = "Dec";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		String dayText = "";
		if (day == 1)
		{
			dayText = "Sun";
		}
		else if (day == 2)
		{
			dayText = "Mon";
		}
		else if (day == 3)
		{
			dayText = "Tue";
		}
		else if (day == 4)
		{
			dayText = "Wed";
		}
		else if (day == 5)
		{
			dayText = "Thu";
		}
		else if (day == 6)
		{
			dayText = "Fri";
		}
		else if (day == 7)
		{
			dayText = "Sat";
		}
		// The text is weekday and month abbreviations, the unpadded day of month, then hours,
		// minutes and seconds padded to two digits by the 00 pattern, e.g. 5 becomes 05.
		createAtTextView.setText(dayText + " " + monthText + " " + String.valueOf(cal.get(Calendar.DATE)) + " " + df.format(cal.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(cal.get(Calendar.MINUTE)) + ":" + df.format(cal.get(Calendar.SECOND)));
		createAtTextView.setGravity(Gravity.RIGHT);
		
		TextView screenNameTextView = (TextView) view.findViewById(R.id.screenNameTextView);
		screenNameTextView.setText(cursor.getString(screenNameColumn));
		
		TextView textTextView = (TextView) view.findViewById(R.id.textTextView);
		String textText = cursor.getString(textColumn);
		// Entities are fixed before Twitter1Activity.formatText runs; the movement method lets any
		// link spans in its result be clicked.
		textText = activity.app.fixHtmlEntities(textText);
		textTextView.setText(Twitter1Activity.formatText(activity, textText));
		textTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		ImageView profileImage = (ImageView) view.findViewById(R.id.profileImage);
		ImageView loadingImage = (ImageView) view.findViewById(R.id.loadingImage);
		String localUrl = cursor.getString(localImageColumn);
		int width = activity.itemWidth;
		int height = activity.itemHeight;
		// The cache is read at the activity's item width; null means the image still needs
		// downloading.
		Bitmap bitmap = ImageLoader.loadCachedBitmap(localUrl, width, activity.getApplicationContext());
		if (bitmap == null)
		{
			loadingImage.setVisibility(View.VISIBLE);
			profileImage.setVisibility(View.GONE);
			String remoteUrl = cursor.getString(profileImageColumn);
			// The check and add run together under the lock, so rebinding a row while its image is
			// fetched starts no second thread; a URL already listed is not fetched again from
			// here.
			synchronized (Twitter1Activity.lock)
			{
				if (!activity.tweetItems.contains(remoteUrl))
				{
					activity.tweetItems.add(remoteUrl);
					TwitterImageThread imageDownloader = new TwitterImageThread(activity, remoteUrl, localUrl);
					imageDownloader.start();
				}
			}
		}
		else
		{
			profileImage.setImageBitmap(bitmap);
			loadingImage.setVisibility(View.GONE);
			profileImage.setVisibility(View.VISIBLE);
		}
	}
}
