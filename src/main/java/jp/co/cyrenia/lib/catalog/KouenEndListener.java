/*
 * Upserts one kouen row when a kouen element closes, using the shared Kouen that the kouen start
 * and child text listeners fill during parsing. The row is matched on tour_id and kouen_id: a
 * match is updated in place, and otherwise a new row is inserted with both timestamps.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenEndListener implements EndElementListener 
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for end event on the kouen element.
	 */
	KouenEndListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}
	
	
	/**
	 * Listener for "end" event on the kouen XML element.
	 */
	public final void end() 
	{	
		// Both keys come from KouenStartListener, and a kouen lacking either is dropped rather
		// than saved.
		if (kouen.tourId != null && kouen.kouenNo != null) {

			if (Integer.MAX_VALUE > syncTask.kouenSaved) {
				Cursor kouenCursor = syncTask.context.getContentResolver().query(
						syncTask.kouenUri, new String[] { "_id" }, 
						"tour_id=? and kouen_id=?", 
						new String[] { kouen.tourId, kouen.kouenNo }, null);

				int kouenCount = kouenCursor.getCount();
				Uri kouenUri;
				long kouenId = -1;
				// load() has already cleared this table, so only a tour_id/kouen_id pair that
				// repeats within the same feed reaches the update branch.
				if (kouenCount > 0) {
					kouenCursor.moveToFirst();
					kouenId = kouenCursor.getLong(0);
				}
				if (kouenCursor != null) {
					kouenCursor.close();
				}

				long now = System.currentTimeMillis();
				ContentValues values = kouen.toContentValues();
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
				syncTask.kouenSaved++;
			}
		}
	}	
}
