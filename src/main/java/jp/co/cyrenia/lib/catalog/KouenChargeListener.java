package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenChargeListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenChargeListener.
	 */
	KouenChargeListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the charge XML element.
	 * @param the charge obtained from the data.
	 */
	public final void end(String charge) 
	{	
		// Overwritten for each kouen; a kouen without a charge element keeps whatever
		// Kouen.reset() leaves.
		kouen.charge = charge;	
	}
}
