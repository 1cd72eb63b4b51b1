/*
 * Downloads the live XML feed and rebuilds the tour and kouen tables from it. load() first deletes
 * every row behind both URIs. It then wires android.sax listeners onto a live/tour/kouen element
 * tree and parses the stream, and the listeners write rows as elements close. All listeners share
 * one Live and one Kouen object, which are reset at each tour or kouen start. Failures surface as
 * CodedException: -1 for I/O, -2 for malformed XML and -9 for anything else.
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

import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Kouen;
import jp.co.cyrenia.lib.data.Live;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

public final class LiveSyncTask extends SyncTask 
{
	protected Uri kouenUri;
	int liveSaved;
	int kouenSaved;
	/**
	 * Counts kouen elements in the current tour. TourStartListener zeroes it, and TourEndListener
	 * writes a placeholder kouen while it is still 0.
	 */
	int kouenSeen;
	/**
	 * Holds the tour_id of the tour being parsed, which KouenStartListener copies onto each kouen.
	 */
	String tourId;
	private static final DateFormat dateFormat = 
		new SimpleDateFormat("yyyy/MM/dd");
	
	
	public LiveSyncTask(Context context, String sourceUrl, Uri catalogUri, Uri kouenUri)
	{
		super(sourceUrl);
		this.context = context;
		this.uri = catalogUri;
		this.kouenUri = kouenUri;
		liveSaved = kouenSaved = 0;
	}
	
	
	/**
	 * Synchronizes live data.  
	 * @see jp.co.cyrenia.lib.catalog.SyncTask#load()
	 */
	@Override
	public final void load() throws CodedException 
	{
		Element tourxml;
		Element kouenxml;
		RootElement root;
		
		//First, wipe existing (old) live data.
		int deleted1 = context.getContentResolver().delete(uri, null, null);
		int deleted2 = context.getContentResolver().delete(kouenUri, null, null);
		
		//Tell the listener that data was wiped.
		if (listener != null && (deleted1 > 0 | deleted2 > 0) )
		{
			// Fires once, before parsing, if either delete removed any rows; an already empty
			// database gets no call.
			listener.onComplete();
		}
		
		root = new RootElement("live");
		tourxml = root.getChild("tour");
		final Live live = new Live();
		final Kouen kouen = new Kouen();
		kouenxml = tourxml.getChild("kouen");

		// android.sax calls these listeners as elements open and close, so a tour's start runs
		// before its kouen listeners and its end runs after them.
		tourxml.setStartElementListener(new TourStartListener(this, live));
		tourxml.setEndElementListener(new TourEndListener(this, live, kouen));
		
		tourxml.getChild("tour_name").setEndTextElementListener(new TourNameListener(this, live));
		tourxml.getChild("note").setEndTextElementListener(new TourNoteListener(this, live));
		tourxml.getChild("link").setEndTextElementListener(new TourLinkListener(this, live));
		
		kouenxml.setStartElementListener(new KouenStartListener(this, kouen, live));
		kouenxml.setEndElementListener(new KouenEndListener(this, kouen));
		
		kouenxml.getChild("kdate").setEndTextElementListener(new KouenDateListener(this, kouen));
		kouenxml.getChild("prefecture").setEndTextElementListener(new KouenPrefectureListener(this, kouen));
		kouenxml.getChild("place").setEndTextElementListener(new KouenPlaceListener(this, kouen));
		kouenxml.getChild("opentime").setEndTextElementListener(new KouenOpenTimeListener(this, kouen));
		kouenxml.getChild("starttime").setEndTextElementListener(new KouenStartTimeListener(this, kouen));
		kouenxml.getChild("charge").setEndTextElementListener(new KouenChargeListener(this, kouen));
		kouenxml.getChild("sale").setEndTextElementListener(new KouenSaleListener(this, kouen));
		kouenxml.getChild("inquire").setEndTextElementListener(new KouenInquireListener(this, kouen));
		kouenxml.getChild("note").setEndTextElementListener(new KouenNoteListener(this, kouen));
		
        try 
        {
    		InputStream is = openStream();
            try
            {
                Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            }
            finally
            {
                is.close();
            }
            
            // Only a value of 1 is moved to 2, and only after the whole stream parsed without
            // exception; any other value is left as it is.
            AbstractApplicationBase.counterE = 
        	AbstractApplicationBase.counterE == 1 ? 2 : AbstractApplicationBase.counterE;
        } 
        catch (IOException e) 
        {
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
