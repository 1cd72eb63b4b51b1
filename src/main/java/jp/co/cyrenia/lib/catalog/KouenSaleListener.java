package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenSaleListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenSaleListener.
	 */
	KouenSaleListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the sale XML element.
	 * @param the sale obtained from the data.
	 */
	public final void end(String sale) 
	{	
		// Only the last sale element within a kouen survives, since each one overwrites the field.
		kouen.sale = sale;	
	}
}
