package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Live;

final class TourNoteListener implements EndTextElementListener
{
	final LiveSyncTask syncTask;
	final Live live;
	
	
	/**
	 * Constructor for TourNoteListener.
	 */
	TourNoteListener(LiveSyncTask syncTask, Live live)
	{
		this.syncTask = syncTask;
		this.live = live;
	}

	
	/**
	 * Listener for "end" event on the note XML element.
	 * @param the note obtained from the data.
	 */
	public final void end(String note) 
	{	
		// Copied into each kouen at its start and into the placeholder kouen at tour end.
		live.note = note;	
	}
}
