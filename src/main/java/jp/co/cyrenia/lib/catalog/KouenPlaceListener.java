package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenPlaceListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenPlaceListener.
	 */
	KouenPlaceListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the place XML element.
	 * @param the place obtained from the data.
	 */
	public final void end(String place) 
	{	
		// Sets the shared Kouen, which KouenEndListener saves when the enclosing kouen element
		// closes.
		kouen.place = place;	
	}
}
