package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Information;

final class InfoKListener implements EndTextElementListener 
{
	final InformationSync index;
	final Information info;
	
	
	/**
	 * Constructor for InfoKListener.
	 */
	InfoKListener(InformationSync index, Information info)
	{
		this.index = index;
		this.info = info;
	}

	
	/**
	 * Listener for "end" event; stores the link URL at the current link index.
	 * @param linkUrl the link URL obtained from the data.
	 */
	public final void end(String linkUrl) 
	{	
		// index.linkIndex must already point inside linkUrls when the element ends, or the array
		// store throws.
		info.linkUrls[index.linkIndex] = linkUrl;	
	}
}
