package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenInquireListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenInquireListener.
	 */
	KouenInquireListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the inquire XML element.
	 * @param the inquire obtained from the data.
	 */
	public final void end(String inquire) 
	{	
		// Stored on the shared Kouen, then saved by KouenEndListener when the kouen element
		// closes.
		kouen.inquire = inquire;	
	}
}
