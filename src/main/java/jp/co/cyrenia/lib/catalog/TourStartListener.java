package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Live;

import org.xml.sax.Attributes;

final class TourStartListener implements StartElementListener 
{
	final LiveSyncTask syncTask;
	final Live live;
	
	/**
	 * Constructor for TourStartListener.
	 */
	TourStartListener(LiveSyncTask syncTask, Live live)
	{
		this.syncTask = syncTask;
		this.live = live;
	}

	
	/**
	 * Listener for "start" event on the tour XML element.
	 * @param attributes the attributes of the tour element, holding the tour_id.
	 */
	public final void start(Attributes attributes) 
	{	
		// The Live object is shared across tours, so the previous tour's fields must be cleared
		// first.
		live.reset();
		live.tourId = attributes.getValue("tour_id");
		// Kept on the task so the kouen rows and the placeholder kouen can be tagged with it.
		syncTask.tourId = attributes.getValue("tour_id");
		
		//Set this to "0" until such time when a kouen is seen.
		live.tourSaved = "0";
		
		//This keeps track of whether there is at least 1 kouen associated with a tour.
		syncTask.kouenSeen = 0;
	}	
}
