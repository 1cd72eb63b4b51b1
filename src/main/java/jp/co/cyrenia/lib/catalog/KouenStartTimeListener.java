package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenStartTimeListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenStartTimeListener.
	 */
	KouenStartTimeListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the starttime XML element.
	 * @param the starttime obtained from the data.
	 */
	public final void end(String startTime) 
	{	
		// Stored on the shared Kouen and saved with the row when the kouen element ends.
		kouen.startTime = startTime;	
	}
}
