/*
 * Reads an RSS feed with a pull parser and replaces this account's stored blog entries when the
 * feed has changed. A small state machine over start tags (rss, then channel, then item) tracks
 * nesting, and inside an item the title, link, comments, pubDate and encoded texts are copied into
 * a Blog. At the first item's end tag, its link is compared with the account's lowest-_id stored
 * row. A match stops all saving; a mismatch deletes the account's rows, and items are then
 * inserted.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import jp.co.cyrenia.lib.data.Blog;
import jp.co.cyrenia.lib.error.CodedException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads blog entries from an RSS feed into the content provider.
 */
public final class BlogSyncTask extends SyncTask
{
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

	
	// Parser state
	private boolean stopped = false;
	/**
	 * Sync outcome across items: 0 before the first item is checked, 1 when the account had no
	 * rows, 2 after stale rows were deleted, and 9 when the feed matched and nothing is saved.
	 */
	private int state = 0;
	private long lastUpdated = 0;
	
	// Attributes
	private int parsedCount = 0;
	private int savedCount = 0;
	
	private int accountId = 0;

	
	public BlogSyncTask(Context context, String url, Uri uri, int accountId) 
	{
		super(url);
		this.context = context;
		this.uri = uri;
 
		parsedCount = 0;
		savedCount = 0;
		this.accountId = accountId;
	}

	
	@Override
	public final void load() throws CodedException
	{
        XmlPullParser parser = Xml.newPullParser();
        InputStream inputStream = null;
        Blog blog = null;
        int event;
        
		try
		{			
			blog = new Blog();
			blog.accountId = accountId;
            
			inputStream = this.openStream();
			parser.setInput(inputStream, "UTF-8");
			event = parser.getEventType();
			// Nesting depth: 0 outside rss, 1 inside rss, 2 inside channel and 3 inside an item;
			// item fields are read only at 3.
			int actualState = 0;
			
			while (event != XmlPullParser.END_DOCUMENT && !stopped)
			{
				switch (event)
				{
					case XmlPullParser.START_TAG: 

						String tagName = parser.getName();
					
						switch (actualState) {
						case 0: 
							if ("rss".equals(tagName)) 
								actualState = 1; 
							break;
						case 1:
							if ("channel".equals(tagName))
								actualState = 2;
							break;
						case 2:
							if ("item".equals(tagName))
							{
								actualState = 3;
								blog = new Blog();
								blog.accountId = accountId;
							}
							break;
						case 3:
							// nextText leaves the parser on the field's end tag. blog is created
							// afresh for each item, so an item lacking a field leaves it unset.
							if ("title".equals(tagName)) 
								blog.title = parser.nextText(); 
							else if ("link".equals(tagName))
								blog.link = parser.nextText();
							else if ("comments".equals(tagName))
								blog.comments = parser.nextText();
							else if ("pubDate".equals(tagName))
								blog.pubDate = parser.nextText();
							else if ("encoded".equals(tagName))
								blog.encoded = parser.nextText();
							break;
						}
					
						break;
						
						
					case XmlPullParser.END_TAG:

						tagName = parser.getName();

						if ("item".equals(tagName))
						{					
							if (state != 9) 
							{
								final String where = "account_id == " + Integer.toString(accountId);
								
								// Only the first item reaches this lookup, unless the query
								// returned null; that leaves state at 0, so the next item tries
								// again.
								if (state == 0) 
								{
									String[] projection = new String[]{ "_id", "item_link" };
									Cursor cursor = context.getContentResolver().query(uri, projection, where, null, "_id asc");
									
									if (cursor != null)
									{
										if (cursor.getCount() != 0)
										{
											cursor.moveToFirst();
											
											// Example: if the lowest-_id row's item_link equals
											// this item's link, state becomes 9; otherwise the
											// account's rows are deleted and state becomes 2.
											if (cursor.getString(1).equals(blog.link))
											{
												// The newest stored entry matches the feed: nothing more to store
												state = 9;
											}
											else
											{
												state = 2;
												context.getContentResolver().delete(uri, where, null);
											}
										}
										else
										{
											state = 1;
										}
									}

									if (cursor != null)
									{
										cursor.close();
										cursor = null;
									}
								} 

								if (state != 9)
								{
									ContentValues values = blog.toContentValues();
									Uri targetUri = null;
									targetUri = uri;
									
									context.getContentResolver().insert(uri, values);
								}
							}
							
							// Going back to 2 lets the next item tag start a fresh Blog.
							actualState = 2;
						}

						break;
				}
				
				event = parser.next();
			} 
		} 

        catch (XmlPullParserException e)
        {
			e.printStackTrace();
			throw new CodedException(-2, e);
		}
        
        catch (IOException e) 
        {
			throw new CodedException(-1, e);
		}
        
        finally
        {
			// The stream is closed on every path, including when a CodedException is thrown.
			if (inputStream != null)
			{
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
}
