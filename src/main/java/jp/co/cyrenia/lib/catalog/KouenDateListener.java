package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenDateListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenDateListener.
	 */
	KouenDateListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the kdate XML element.
	 * @param the date obtained from the data.
	 */
	public final void end(String date) 
	{	
		// The kdate text is stored as received; no date parsing or format check is applied here.
		kouen.date = date;	
	}
}
