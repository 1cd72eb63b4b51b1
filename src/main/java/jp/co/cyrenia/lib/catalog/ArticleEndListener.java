/*
 * At the end of each article element, writes the shared Bbs record to the content provider as an
 * upsert. It looks up a row by article_id and inserts with created_at and updated_at when none
 * exists; otherwise it updates that row's fields and updated_at. Articles without an id are
 * skipped, and elementCount on the BbsSyncTask counts the articles stored.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Bbs;

final class ArticleEndListener implements EndElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	ArticleEndListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	@Override public final void end() 
	{
		// articleId is null when the article tag had no id attribute, because ArticleStartListener
		// takes it from Attributes.getValue.
		if (bbs.articleId != null)
		{
			// Проверяем, что Limit небыл достугнут
			if (Integer.MAX_VALUE <= outer.elementCount) return;

			// ищем в таблице
			String[] projection = new String[]{ "_id" };
			String where = "article_id=?";
			String[] whereArgs = new String[]{ bbs.articleId };

			Cursor cursor = outer.context.getContentResolver().query(outer.uri, projection, where, whereArgs, null);

			int count = cursor.getCount();

			// Find qualified id
			long id = -1;
			// Only the first matching row's id is used, so duplicate rows for one article_id are
			// left untouched.
			if (cursor.getCount() > 0) { cursor.moveToFirst(); id = cursor.getLong(0); }
			if (cursor != null) { cursor.close(); cursor = null; }
			
			long now = System.currentTimeMillis();
			ContentValues contentValues = bbs.toContentValues();
			
			if (count == 0)
			{
				contentValues.put("created_at", now);
				contentValues.put("updated_at", now);
				outer.context.getContentResolver().insert(outer.uri, contentValues);
			}
			else
			{
				contentValues.put("updated_at", now);
				// Appending the id targets just that row, so update needs no selection.
				Uri uri = ContentUris.withAppendedId(outer.uri, id);
				outer.context.getContentResolver().update(uri, contentValues, null, null);
			}
			
			// Count stored articles
			outer.elementCount++;
		}
	}
}
