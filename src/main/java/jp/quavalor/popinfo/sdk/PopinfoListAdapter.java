/*
 * Binds message cursor rows to inflated list rows, filling in icon, shop name, title and a
 * relative send time, and tags each row view with its read value. The layout and view ids are
 * looked up by resource name, and any view the row layout lacks is skipped. Time labels are
 * resolved from the owning list's strings.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PopinfoListAdapter extends CursorAdapter
{
	final PopinfoList list;
	private LayoutInflater inflater;

	public PopinfoListAdapter(PopinfoList list, Context context, Cursor c)
	{
		super(context, c);

		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = inflater.inflate(DefaultSettings.getResourceId(context, "popinfo_list_row", "layout"), parent, false);
		bindView(v, context, cursor);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		ImageView iconView = (ImageView)view.findViewById(DefaultSettings.getResourceId(context, "icon", "id"));
		if (iconView != null)
		{
			String icon = cursor.getString(cursor.getColumnIndex("icon"));
			DefaultSettings.loadIcon(context, iconView, icon);
		}

		TextView nameView = (TextView)view.findViewById(DefaultSettings.getResourceId(context, "name", "id"));
		if (nameView != null)
		{
			String shop = cursor.getString(cursor.getColumnIndex("shop"));
			nameView.setText(shop);
		}

		TextView titleView = (TextView)view.findViewById(DefaultSettings.getResourceId(context, "title", "id"));
		if (titleView != null)
		{
			String title = cursor.getString(cursor.getColumnIndex("title"));
			titleView.setText(title);
		}

		TextView timeView = (TextView)view.findViewById(DefaultSettings.getResourceId(context, "time", "id"));
		if (timeView != null)
		{
			// sent is read as epoch milliseconds and compared with the current wall-clock time.
			long time = cursor.getLong(cursor.getColumnIndex("sent"));
			String format;
			// The loop is used as a breakable block: every branch breaks, so it runs once. A send
			// time in the future gives a negative difference, which lands in the minutes branch.
			for (;;)
			{
				long now = System.currentTimeMillis();
				long sa = now - time;
				// 1時間未満は「○分前」
				if (sa < 60 * 60 * 1000)
				{
					format = (getString("popinfo_mins_ago"));
					// Integer division truncates; for example, 25 minutes 50 seconds shows as 25.
					format = String.format(format, sa / (1000 * 60));
					break;
				}
				// 12時間未満は「○時間前」
				if (sa < 60 * 60 * 12 * 1000)
				{
					format = (getString("popinfo_hrs_ago"));
					// For example, 5 hours 30 minutes shows as 5.
					format = String.format(format, sa / (1000 * 60 * 60));
					break;
				}
				// 今日・昨日
				Calendar calendar = Calendar.getInstance();
				// The dates are compared as year, month and day in the default time zone and
				// locale calendar.
				calendar.setTime(new Date(now));
				final int y = calendar.get(Calendar.YEAR);
				final int m = calendar.get(Calendar.MONTH);
				final int d = calendar.get(Calendar.DATE);
				calendar.setTime(new Date(time));
				if (calendar.get(Calendar.YEAR) == y && calendar.get(Calendar.MONTH) == m && calendar.get(Calendar.DATE) == d)
				{
					format = (getString("popinfo_today"));
					break;
				}
				// One day is added to the send date; if that matches today, the message was sent
				// yesterday.
				calendar.add(Calendar.DATE, 1);
				if (calendar.get(Calendar.YEAR) == y && calendar.get(Calendar.MONTH) == m && calendar.get(Calendar.DATE) == d)
				{
					format = (getString("popinfo_yesterday"));
					break;
				}
				// 過去
				format = (getString("popinfo_date"));
				// The localized string is used as a SimpleDateFormat pattern for older messages.
				format = (new SimpleDateFormat(format)).format(time);
				break;
			}
			timeView.setText(format);
		}
		// The row tag holds the read column as a Long.
		view.setTag(cursor.getLong(cursor.getColumnIndex("read")));
	}

	/**
	 * The string is looked up through the list rather than the adapter's context.
	 */
	private String getString(final String key)
	{
		return DefaultSettings.getString(list, key);
	}
}
