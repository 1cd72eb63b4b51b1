package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Media;
import jp.co.cyrenia.lib.error.CodedException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Synchronizes media data.
 */
public final class MediaSyncTask extends SyncTask {

	/**
	 * Kiji saved per type since the last placeholder row; a non-zero count triggers the
	 * placeholder when that type's element closes.
	 */
	private int tvSaved = 0;
	private int radioSaved = 0;
	private int magazineSaved = 0;
	private int internetSaved = 0;
	private boolean stopRequested = false;
	String type; // tv, radio, magazine, internet
	Media media;

	public MediaSyncTask(Context context, String sourceUrl, Uri catalogUri) {
		super(sourceUrl);
		this.context = context;
		this.uri = catalogUri;
		// One Media instance is reused for every kiji; the parser assigns only the fields whose
		// elements appear.
		media = new Media();
	}

	/**
	 * Inserts the media row for the given media object, or updates it when
	 * its update time has changed and the stored row is not a placeholder.
	 * 
	 * @param media
	 *            to be persisted
	 */
	private void saveMedia(Media media) 
	{
		Cursor c = context.getContentResolver().query(uri,
				new String[] { "_id", "update_datetime" }, 
				"kiji_id=?",
				new String[] { media.kijiId }, null);
		
		long id = -1;
		// Only the first row matching kiji_id is considered.
		if (c.moveToFirst() && c.getCount() > 0) 
		{
			id = c.getLong(0);
		}
		long now = System.currentTimeMillis();
		
		ContentValues values = media.toContentValues();
		if (id < 0) 
		{
			// insert case
			values.put("created_at", now);
			values.put("updated_at", now);
			context.getContentResolver().insert(uri, values);
		} 
		else 
		{
			// Existing rows are rewritten only when update_datetime has changed; rows stored with
			// "escape" (the per-type placeholders) are never updated.
			if (!media.updateDatetime.equals(c.getString(1)) && !c.getString(1).equals("escape"))
			{
				// update case
				values.put("updated_at", now);
				Uri mediaUri = ContentUris.withAppendedId(uri, id);
				context.getContentResolver().update(mediaUri, values, null, null);
			}
		}
	    // Closed only after getString(1) above, since the update check reads from the cursor.
	    if (c != null) 
		{
			c.close();
		}
	}

	
	/**
	 * Before resyncing, determine whether TV, Radio, Magazine or Internet
	 * media is to be synced (the first enabled one). Delete the media rows that
	 * correspond to that type to prevent duplicates. Parse the XML data
	 * obtained by calling openStream() and then save the document data in
	 * the database when a "kiji" tag has been closed.
	 */
	@Override
	public final void load() throws CodedException {

		InputStream inputStream = null;
		
		/*Determine type using hard compiled options:
		 * if one has not been flagged true, then try the next one.
		 * If all have been flagged false, then no reporting
		 * products will be synced.*/
		if (ArtistPlus.tvSyncState == 1) {
			type = "tv";
		} else if (ArtistPlus.radioSyncState == 1) {
			type = "radio";
		} else if (ArtistPlus.magazineSyncState == 1) {
			type = "magazine";
		} else if (ArtistPlus.internetSyncState == 1) {
			type = "internet";
		} else {
			type = null;
		}

		if (type != null)
		{
			String[] args = { type };
	
			// First, wipe existing (old) TV, Radio, Magazine, or Internet data.
			int deleted = context.getContentResolver().delete(uri, "type = ?",
					args);
	
			// Tell the listener that media list has been wiped.
			if (listener != null && deleted > 0) 
			{
				listener.onComplete();
			}
		}
		
		XmlPullParser parser = Xml.newPullParser();
		// This state machine is used to keep of what we're doing and where we
		// are in parsing.
		int state = 0;
		
		// States include:
		final int rootElementState = 0;
		final int mediaState = 1;
		final int kijiState = 2;
		final int valueState = 3;
		final String rootElement = "media";

		try 
		{
			inputStream = openStream();

			parser.setInput(inputStream, "UTF-8");
			for (int eventType = parser.getEventType();
				eventType != XmlPullParser.END_DOCUMENT && !stopRequested;
				eventType = parser.next())
			{
				switch (eventType) 
				{
					case XmlPullParser.END_TAG:
						String element = parser.getName();
						if ("tv".equals(element)) 
						{
							// Leaving the TV element
							context.getApplicationContext();
							
							if ("tv".equals(type))
							{
								media.setActive(false);
								// A placeholder row is written only if this type saved at least
								// one kiji; the counter is then reset.
								if (tvSaved != 0)
								{
									media.kijiId = "0000tv";
									media.updateDatetime = "escape";
									media.date = "0000/00/00";
									saveMedia(media);
									tvSaved = 0;
								}
								// Only the synced type's sync state is set to 2, whether or not any
								// kiji were saved.
								AbstractApplicationBase.tvSyncState = 2;
							}
							// Back to mediaState so the next type element can start.
							state = mediaState;
						} 
						else if ("radio".equals(element)) 
						{
							// Leaving the radio element
							context.getApplicationContext();
							
							if ("radio".equals(type))
							{
								media.setActive(false);
								if (radioSaved != 0)
								{
									media.kijiId = "0000ra";
									media.updateDatetime = "escape";
									media.date = "0000/00/00";
									saveMedia(media);
									radioSaved = 0;
								}
								AbstractApplicationBase.radioSyncState = 2;
							}
							state = mediaState;
						} 
						else if ("magazine".equals(element)) 
						{
							// Leaving the magazine element
							context.getApplicationContext();
							
							if ("magazine".equals(type))
							{
								media.setActive(false);
								if (magazineSaved != 0)
								{
									media.kijiId = "0000ma";
									media.updateDatetime = "escape";
									media.date = "0000/00/00";
									saveMedia(media);
									magazineSaved = 0;
								}
								AbstractApplicationBase.magazineSyncState = 2;
							}
							state = mediaState;
						} 
						else if ("internet".equals(element)) 
						{
							// Leaving the internet element
							context.getApplicationContext();

							if ("internet".equals(type))
							{
								media.setActive(false);
								if (internetSaved != 0)
								{
									media.kijiId = "0000in";
									media.updateDatetime = "escape";
									media.date = "0000/00/00";
									saveMedia(media);
									internetSaved = 0;
								}
								AbstractApplicationBase.internetSyncState = 2;
							}
							state = mediaState;
						} 
						else if ("kiji".equals(element))
						{
							// Done w/ that piece of media: save it if it is of the synced type
							context.getApplicationContext();
							
							// A kiji is saved only when its enclosing element matches the type
							// chosen for this sync.
							if (("tv".equals(type) && "tv".equals(media.type)))
							{
								saveMedia(media);
								tvSaved++;
							}
							else if (("radio".equals(type) && "radio".equals(media.type)))
							{
								saveMedia(media);
								radioSaved++;
							}
							else if (("magazine".equals(type) && "magazine".equals(media.type)))
							{
								saveMedia(media);
								magazineSaved++;
							}
							else if (("internet".equals(type) && "internet".equals(media.type)))
							{
								saveMedia(media);
								internetSaved++;
							}
							// Back to kijiState to accept the next kiji inside the same type
							// element.
							state = kijiState;
						}
						break;
		
					case XmlPullParser.START_TAG:
						element = parser.getName();
						// Start tags that do not fit the current state are ignored.
						switch (state) 
						{
							case rootElementState:
								// Nothing is read until the root element "media" opens.
								if (rootElement.equals(element)) 
								{
									state = mediaState;
								}
								break;
		
							case mediaState:
								if ("tv".equals(element)) 
								{
									media.setActive(true);
									media.type = "tv";
									state = kijiState;
								} 
								else if ("radio".equals(element)) 
								{
									media.setActive(true);
									media.type = "radio";
									state = kijiState;
								} 
								else if ("magazine".equals(element)) 
								{
									media.setActive(true);
									media.type = "magazine";
									state = kijiState;
								} 
								else if ("internet".equals(element)) 
								{
									media.setActive(true);
									media.type = "internet";
									state = kijiState;
								}
								break;
		
							case kijiState:
								if ("kiji".equals(element)) 
								{
									media.setActive(false);
									media.kijiId = parser.getAttributeValue(null, "kiji_id");
									state = valueState;
								}
								break;

							// Here "media" is a kiji child holding the media name; it cannot be
							// taken for the root, which is matched only in rootElementState.
							case valueState:
								if ("kiji_date_s".equals(element)) 
								{
									// nextText consumes up to the child's end tag, so these end
									// tags never reach the END_TAG case above; a child with nested
									// elements makes it throw.
									media.date = parser.nextText();
								} 
								else if ("kiji_time_s".equals(element)) 
								{
									media.startTime = parser.nextText();
								} 
								else if ("kiji_time_e".equals(element)) 
								{
									media.endTime = parser.nextText();
								} 
								else if ("media".equals(element)) 
								{
									media.mediaName = parser.nextText();
								} 
								else if ("program".equals(element)) 
								{
									media.program = parser.nextText();
								} 
								else if ("note".equals(element)) 
								{
									media.note = parser.nextText();
								} 
								else if ("link_label".equals(element)) 
								{
									media.linkLabel = parser.nextText();
								} 
								else if ("link_url".equals(element)) 
								{
									media.linkUrl = parser.nextText();
								}
								else if ("link_target".equals(element)) 
								{
									media.linkTarget = parser.nextText();
								} 
								else if ("update_datetime".equals(element)) 
								{
									media.updateDatetime = parser.nextText();
								}
								break;
						}
						break;
				}

			}

		}
		catch (XmlPullParserException e) 
		{
			// Malformed XML maps to -2 and I/O failure to -1, the same codes LiveSyncTask uses.
			e.printStackTrace();
			throw new CodedException(-2, e);
		} 
		catch (IOException e) 
		{
			throw new CodedException(-1, e);
		} 
		finally 
		{
			if (inputStream != null) 
			{
				try 
				{
					// A failure to close is only printed, so it never replaces an exception
					// already propagating.
					inputStream.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
}
