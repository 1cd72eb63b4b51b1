/*
 * Downloads an XML document rooted at bbs and stores each article child in the content provider at
 * uri. load wires one Bbs record to start, end and per-field listeners. The start listener resets
 * the record, the field listeners fill it as each child's text ends, and the end listener inserts
 * or updates the row. Parsing streams, so articles are saved one at a time while the input is
 * read.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.Context;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import jp.co.cyrenia.lib.data.Bbs;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

/**
 * Loads BBS articles from an XML feed into the content provider.
 */
public final class BbsSyncTask extends SyncTask
{
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd"); 

	/**
	 * Counts the articles stored by ArticleEndListener, which stops saving once this reaches
	 * Integer.MAX_VALUE; it is not reset between load calls.
	 */
	int elementCount;
	int itemCount;


	public BbsSyncTask(Context context, String url, Uri uri) 
	{
		super(url);
		this.context = context;
		this.uri = uri;
		
		elementCount = 0;
		itemCount = 0;
	}

	
	@Override
	public final void load() throws CodedException 
	{
		// SAX parsing option
        final RootElement root = new RootElement("bbs");

        final Element articleElement = root.getChild("article");

        // One record is reused for every article, which is why ArticleStartListener must reset it
        // first.
        final Bbs bbs = new Bbs();
        
        articleElement.setStartElementListener(new ArticleStartListener(this, bbs));
        articleElement.setEndElementListener(new ArticleEndListener(this, bbs));
        articleElement.getChild("username").setEndTextElementListener(new UsernameListener(this, bbs));
        articleElement.getChild("sex").setEndTextElementListener(new SexListener(this, bbs));
        articleElement.getChild("address").setEndTextElementListener(new AddressListener(this, bbs));
        articleElement.getChild("title").setEndTextElementListener(new BbsTitleListener(this, bbs));
        articleElement.getChild("age").setEndTextElementListener(new AgeListener(this, bbs));
        articleElement.getChild("comment").setEndTextElementListener(new CommentListener(this, bbs));
        articleElement.getChild("date_label").setEndTextElementListener(new DateLabelListener(this, bbs));

        try 
        {
			InputStream stream = this.openStream();
			try
			{
				Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
			}
			finally
			{
				stream.close();
			}
		}
        
        catch (IOException e) 
        {
			// Failures map to codes: -1 for read errors, -2 for malformed XML and -9 for anything
			// else.
			throw new CodedException(-1, e);
		}
        
        catch (SAXException e) 
        {
			throw new CodedException(-2, e);
		}
        
        catch (AssertionError e) 
        {
        	throw new CodedException(-9, e);
        }
        
        catch (Exception e) 
        {
        	throw new CodedException(-9, e);
        }
	}
}
