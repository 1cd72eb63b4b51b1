/*
 * Parses the information XML feed with android.sax and saves each <kiji> item into the content
 * provider at uri. load wires one shared Information into the listener classes. These fill it from
 * child elements and, at each </kiji>, call saveInformation to insert or update the row by
 * kiji_id. The listeners write the package-private itemCount, linkIndex and anyChanged fields
 * directly. After parsing, load turns infoEnabled off when no item had an id, may delete rows
 * older than the earliest save time, and hands a fresh cursor to countPageLoad.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Information;
import jp.co.cyrenia.lib.error.CodedException;
import jp.co.cyrenia.lib.image.ArtistUtils;

import org.xml.sax.SAXException;

public final class InformationSync extends SyncTask {
	int itemCount;
	int linkIndex;
	boolean anyChanged;
	/**
	 * Earliest now_time stamped by saveInformation on this instance; 0 means nothing has been
	 * saved yet.
	 */
	private long syncTimestamp = 0;
	/**
	 * Lets ArtistUtils.clearNewFlags run at most once per load, on the first inserted item in
	 * syncMode 0.
	 */
	private boolean newFlagCleared;
	/**
	 * Local midnight seven days before the start of an initial sync; it is only set when
	 * initialSync is true.
	 */
	private Date initialPeriodStart;
	private boolean initialSync;

	public InformationSync(Context context, String name, Uri informationUri) {
		super(name);
		this.context = context;
		this.uri = informationUri;
		this.itemCount = 0;
		this.linkIndex = 0;
		this.anyChanged = false;
	}

	private boolean isInsideInitialPeriod(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd Z");
		boolean res = false;
		try {
			// The date string carries no zone, so +0900 is appended and the day is taken as
			// midnight at that offset before the comparison.
			Date infodate = sdf.parse(s + " +0900");
			if (infodate.compareTo(this.initialPeriodStart) >= 0) {
				res = true;
				StringBuilder sb = new StringBuilder();
				sb.append("isInsideInitialPeriod : true / compdate -> ");
				sb.append(this.initialPeriodStart.toString());
				sb.append(" / infodate -> ");
				sb.append(infodate.toString());
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("isInsideInitialPeriod : false / compdate -> ");
				sb.append(this.initialPeriodStart.toString());
				sb.append(" / infodate -> ");
				sb.append(infodate.toString());
			}
		} catch (ParseException e) {
			res = false;
		}
		return res;
	}

	final static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	final static DateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm");

	boolean saveInformation(Information info) {
		// 保存、または、更新する.
		Cursor cursor = this.context.getContentResolver().query(
				this.uri,
				new String[] { "_id", "update_datetime" },
				"kiji_id" + "=?", new String[] { info.kijiId }, null);
		int count = cursor.getCount();
		long id = -1;
		Date new_date = new Date();
		Date old_date = new Date();

		if (count > 0) {
			cursor.moveToFirst();
			id = cursor.getLong(0);
		}

		long now_time = System.currentTimeMillis();
		ContentValues values = info.toContentValues();

		// For a new kiji_id in syncMode 0, is_new is forced to 0 for every row on a later sync. On
		// a first sync it is forced to 0 only for rows dated on or after initialPeriodStart. Other
		// modes keep the value from toContentValues.
		if (count == 0) {
			ArtistPlus appl = (ArtistPlus) this.context.getApplicationContext();
			if ((!this.newFlagCleared) && (appl.syncMode == 0)) {
				int dcnt = ArtistUtils.clearNewFlags(this.context);
				this.newFlagCleared = true;
				StringBuilder sb = new StringBuilder();
				sb.append("new flag cleared :");
				sb.append(dcnt);
			}

			if (appl.syncMode == 0) {
				if (this.initialSync) {
					if (isInsideInitialPeriod(values.getAsString("date"))) {
						values.put("is_new", 0);
					}
				} else {
					values.put("is_new", 0);
				}
			}

			values.put("created_at", now_time);
			values.put("updated_at", now_time);

			this.context.getContentResolver().insert(this.uri, values);
		} else {
			Calendar.getInstance();
			Calendar.getInstance();
			try {
				// A value that fails to parse stays at the current time taken on entry.
				old_date = dateTimeFormat.parse(cursor.getString(1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				new_date = dateTimeFormat.parse(info.updateDatetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Only a strictly later update_datetime rewrites the row, stamping updated_at and
			// setting is_new to 1; equal or older values leave the row untouched.
			if (new_date.after(old_date)) {
				values.put("updated_at", now_time);
				values.put("is_new", 1);
				Uri uri = ContentUris.withAppendedId(this.uri, id);

				this.context.getContentResolver().update(uri, values, null, null);
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		// Keeps the smallest now_time seen, which load uses as the cutoff for deleting stale rows.
		if (this.syncTimestamp == 0) {
			this.syncTimestamp = now_time;
		} else if (this.syncTimestamp > now_time) {
			this.syncTimestamp = now_time;
		}

		// True means the kiji_id already existed, whether or not it was updated; KijiEndListener
		// turns that into anyChanged.
		return (count != 0);
	}

	@Override
	public final void load() throws CodedException {
		this.newFlagCleared = false;

		// The value stays -1 when the query returns null, which, like an empty table, makes this
		// an initial sync.
		int initrecs = -1;
		Cursor cursor = this.context.getContentResolver().query(
				ArtistPlusProvider.infoUri, null, null, null, null);
		if (cursor != null) {
			initrecs = cursor.getCount();
			cursor.close();
			cursor = null;
		}
		if (initrecs > 0) {
			this.initialSync = false;
		} else {
			this.initialSync = true;
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.add(Calendar.DATE, -7);
			Date sysd = calendar.getTime();
			// Example: a run at 15:30 on day 10 gives 00:00 on day 3.
			this.initialPeriodStart = new Date(sysd.getYear(),
					sysd.getMonth(), sysd.getDate());
		}
		// The SAX tree is information > kiji > title, article, date, update_datetime and link >
		// link_label, link_url, link_target. Every listener shares the one Information instance.
		RootElement root = new RootElement("information");
		Element informationElement = root.getChild("kiji");
		Element linkElement = informationElement.getChild("link");
		Information info = new Information();

		// "kiji": Start Listener
		this.anyChanged = false;
		informationElement.setStartElementListener(new KijiStartListener(this,
				info));
		informationElement.setEndElementListener(new KijiEndListener(this, info));

		// "kiji": child Listeners
		Element titleElement = informationElement.getChild("title");
		titleElement.setEndTextElementListener(new TitleListener(this, info));
		Element articleElement = informationElement.getChild("article");
		articleElement
				.setEndTextElementListener(new ArticleListener(this, info));
		Element dateElement = informationElement.getChild("date");
		dateElement.setEndTextElementListener(new DateListener(this, info));

		// "link": Start Listener
		linkElement.setStartElementListener(new LinkStartListener(this));

		// "link": child Listeners
		Element linkLabelElement = linkElement.getChild("link_label");
		linkLabelElement.setEndTextElementListener(new LinkLabelListener(this,
				info));
		Element linkUrlElement = linkElement.getChild("link_url");
		linkUrlElement.setEndTextElementListener(new InfoKListener(this, info));
		Element linkTargetElement = linkElement.getChild("link_target");
		linkTargetElement.setEndTextElementListener(new InfoLListener(
				this, info));

		// "kiji": child Listeners
		Element updateElement = informationElement.getChild("update_datetime");
		updateElement.setEndTextElementListener(new UpdateDatetimeListener(this,
				info));

		try {
			InputStream is = openStream();
			try {
				Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
			} finally {
				is.close();
			}
			AbstractApplicationBase appl = (AbstractApplicationBase) this.context
					.getApplicationContext();
			if (this.itemCount == 0) {
				appl.infoEnabled = false;
			}
			// Stale rows are removed only when no kiji matched an existing row. With syncTimestamp
			// still 0, the where clause becomes updated_at < 0.
			if ((!this.anyChanged) && (appl.syncMode == 0)) {
				String where = "updated_at" + " < "
						+ this.syncTimestamp;
				this.context.getContentResolver().delete(ArtistPlusProvider.infoUri,
						where, null);
			}
			cursor = this.context.getContentResolver().query(
					ArtistPlusProvider.infoUri, null, null, null, null);
			appl.countPageLoad(cursor, 2);
			cursor.close();
			cursor = null;
		} catch (IOException e) {
			throw new CodedException(-1, e);
		} catch (SAXException e) {
			throw new CodedException(-2, e);
		} catch (AssertionError e) {
			throw new CodedException(-9, e);
		} catch (Exception e) {
			// Runtime failures thrown by listeners during parsing, such as a bad link no
			// attribute, also end up here as -9.
			throw new CodedException(-9, e);
		}
	}
}
