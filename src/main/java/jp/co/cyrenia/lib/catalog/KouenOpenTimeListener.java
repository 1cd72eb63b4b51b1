package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenOpenTimeListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenOpenTimeListener.
	 */
	KouenOpenTimeListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the opentime XML element.
	 * @param the opentime obtained from the data.
	 */
	public final void end(String openTime) 
	{	
		// Child end events arrive before the kouen end, so this value is in place when the row is
		// saved.
		kouen.openTime = openTime;	
	}
}
