package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenPrefectureListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenPrefectureListener.
	 */
	KouenPrefectureListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the prefecture XML element.
	 * @param the prefecture obtained from the data.
	 */
	public final void end(String prefecture) 
	{	
		// The placeholder kouen for a tour without kouens sets prefecture to an empty string
		// instead.
		kouen.prefecture = prefecture;	
	}
}
