package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Kouen;

final class KouenNoteListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	
	
	/**
	 * Constructor for KouenNoteListener.
	 */
	KouenNoteListener(LiveSyncTask syncTask, Kouen kouen)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
	}

	
	/**
	 * Listener for "end" event on the note XML element.
	 * @param the note obtained from the data.
	 */
	public final void end(String note) 
	{	
		// Registered under kouen, so only the kouen's own note lands here; TourNoteListener
		// handles the tour note.
		kouen.note = note;	
	}
}
