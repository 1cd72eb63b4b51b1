/*
 * Normalizes each <update_datetime> text to zero-padded yyyy/MM/dd HH:mm before storing it, so
 * InformationSync.saveInformation can parse it back with the same dateTimeFormat.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyrenia.lib.data.Information;

final class UpdateDatetimeListener implements EndTextElementListener {
	final InformationSync owner;
	final Information info;

	UpdateDatetimeListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void end(String body) {
		try {
			Date date = InformationSync.dateTimeFormat.parse(body);
			SimpleDateFormat minFormat = new SimpleDateFormat("mm");
			String minute = minFormat.format(date);
			SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
			String hour = hourFormat.format(date);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(date);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String month = monthFormat.format(date);
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(date);
			// Hour 9 and minute 5 come out as 09:05. If parsing fails, updateDatetime keeps its
			// prior value and only the stack trace is printed.
			this.info.updateDatetime = year + "/" + month + "/" + day + " "
					+ hour + ":" + minute;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
