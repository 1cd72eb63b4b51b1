package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Live;

final class TourLinkListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Live live;
	
	
	/**
	 * Constructor for TourLinkListener.
	 */
	TourLinkListener(LiveSyncTask syncTask, Live live)
	{
		this.syncTask = syncTask;
		this.live = live;
	}

	
	/**
	 * Listener for "end" event on the link XML element.
	 * @param the link obtained from the data.
	 */
	public final void end(String link) 
	{	
		// Kept on the shared Live and written with the tour row when the tour element ends.
		live.link = link;	
	}
}
