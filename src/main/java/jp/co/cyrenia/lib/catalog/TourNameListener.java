package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Live;

final class TourNameListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Live live;
	
	
	/**
	 * Constructor for TourNameListener.
	 */
	TourNameListener(LiveSyncTask syncTask, Live live)
	{
		this.syncTask = syncTask;
		this.live = live;
	}

	
	/**
	 * Listener for "end" event on the tour_name XML element.
	 * @param the tour_name obtained from the data.
	 */
	public final void end(String tourName) 
	{	
		// KouenStartListener copies tourName into each kouen at its start, so tour_name must come
		// before the kouen elements.
		live.tourName = tourName;	
	}
}
