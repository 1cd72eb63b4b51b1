/*
 * Normalizes the text of each <date> element to zero-padded yyyy/MM/dd and stores it on the shared
 * Information.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyrenia.lib.data.Information;

final class DateListener implements EndTextElementListener {
	final InformationSync owner;
	final Information info;

	DateListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void end(String body) {
		try {
			// 月日のゼロ埋め表記にする。
			Date date = InformationSync.dateFormat.parse(body);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(date);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String month = monthFormat.format(date);
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(date);
			// Rebuilding the string from the parsed fields pads single digits, so month 3 and day
			// 7 become 03 and 07. On a parse failure info.date keeps whatever value it held.
			this.info.date = year + "/" + month + "/" + day;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
