/*
 * Saves a tour row when its tour element closes. For a tour that held no kouen, it also saves a
 * placeholder kouen row. Both writes are upserts: query by key, update the first match, otherwise
 * insert with created_at and updated_at set to now. It relies on TourStartListener having set
 * tourId and zeroed kouenSeen, and on KouenStartListener counting each kouen.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Kouen;
import jp.co.cyrenia.lib.data.Live;

final class TourEndListener implements EndElementListener 
{
	final LiveSyncTask syncTask;
	final Live live;
	final Kouen kouen;
	
	
	/**
	 * Constructor for TourEndListener.
	 */
	TourEndListener(LiveSyncTask syncTask, Live live, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.live = live;
		this.kouen = kouen;
	}
	
	
	/**
	 * Listener for "end" event on the tour XML element. Saves the tour and,
	 * if it had no kouen, a placeholder kouen.
	 */
	public final void end() 
	{	
		// A tour element without a tour_id attribute leaves this null, and nothing is written for
		// it.
		if (live.tourId != null) {

			// liveSaved only ever increments from 0, so this bound keeps the increment below
			// overflow.
			if (Integer.MAX_VALUE > syncTask.liveSaved) {
				Cursor liveCursor = syncTask.context.getContentResolver().query(
						syncTask.uri, new String[] { "_id" }, 
						"tour_id=?", new String[] { live.tourId }, null);

				int liveCount = liveCursor.getCount();
				Uri liveUri;
				long liveId = -1;
				if (liveCount > 0) {
					liveCursor.moveToFirst();
					liveId = liveCursor.getLong(0);
				}
				if (liveCursor != null) {
					liveCursor.close();
				}

				long now = System.currentTimeMillis();
				ContentValues values = live.toContentValues();
				if (liveCount == 0) {
					// insert case
					values.put("created_at", now);
					values.put("updated_at", now);
					syncTask.context.getContentResolver().insert(
							syncTask.uri, values);
				} else {
					// update case
					values.put("updated_at", now);
					liveUri = ContentUris.withAppendedId(syncTask.uri, liveId);
					syncTask.context.getContentResolver().update(liveUri, values,
							null, null);
				}
				syncTask.liveSaved++;
			}
			
			/*Check the number of kouens seen.
			 * If there aren't any, then create
			 * fake kouen record in database.
			 */
			if (syncTask.kouenSeen == 0) {
				
				//Prepare the dummy kouen to be saved.
				kouen.reset();
				live.tourSaved = "1";
				String tourId = syncTask.tourId;
				kouen.tourId = syncTask.tourId;
				// The placeholder's kouen number is empty, so its key cannot collide with a real
				// kouen. Real kouen numbers are produced by formatting the id attribute with the
				// "00" pattern, which never yields an empty string.
				kouen.kouenNo = "";
				kouen.date = "";
				kouen.place = "";
				kouen.prefecture = "";
				kouen.kouenNo = "";
				kouen.tourNote = live.note;
				
				//Save dummy kouen record.
				Cursor kouenCursor = syncTask.context.getContentResolver().query(
						syncTask.kouenUri, new String[] { "_id" }, 
						"tour_id=? and kouen_id=?", 
						new String[] { kouen.tourId, kouen.kouenNo }, null);

				int kouenCount = kouenCursor.getCount();
				Uri kouenUri;
				long kouenId = -1;
				if (kouenCount > 0) {
					kouenCursor.moveToFirst();
					kouenId = kouenCursor.getLong(0);
				}
				if (kouenCursor != null) {
					kouenCursor.close();
				}

				long now = System.currentTimeMillis();
				// Unlike KouenEndListener, this save does not change kouenSaved.
				ContentValues values = kouen.toContentValues();
				// Example: a tour with tour_id T and no kouen children ends with kouenSeen at 0
				// and gets one kouen row keyed by T and an empty kouen_id.
				if (kouenCount == 0) {
					// insert case
					values.put("created_at", now);
					values.put("updated_at", now);
					syncTask.context.getContentResolver().insert(
							syncTask.kouenUri, values);
				} else {
					// update case
					values.put("updated_at", now);
					kouenUri = ContentUris.withAppendedId(syncTask.kouenUri, kouenId);
					syncTask.context.getContentResolver().update(kouenUri, values,
							null, null);
				}
			}
		}
	}	
}
