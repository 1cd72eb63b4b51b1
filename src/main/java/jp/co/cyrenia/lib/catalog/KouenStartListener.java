package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import java.text.DecimalFormat;

import jp.co.cyrenia.lib.data.Kouen;
import jp.co.cyrenia.lib.data.Live;

import org.xml.sax.Attributes;

final class KouenStartListener implements StartElementListener 
{
	final LiveSyncTask syncTask;
	final Kouen kouen;
	final Live live;
	
	/**
	 * Constructor for KouenStartListener.
	 */
	KouenStartListener(LiveSyncTask syncTask, Kouen kouen, Live live)
	{
		this.syncTask = syncTask;
		this.kouen = kouen;
		this.live = live;
	}

	
	/**
	 * Listener for "start" event on the kouen XML element.
	 * @param attributes the attributes of the kouen element, holding the id.
	 */
	public final void start(Attributes attributes) 
	{	
		// Clears the previous kouen's fields, since one Kouen instance is reused.
		kouen.reset();
		
		//Set this to 1 as, once a kouen is seen, this means the tour is no longer empty.
		live.tourSaved = "1";
		
		String tourId = syncTask.tourId;
		DecimalFormat fmt = new DecimalFormat("00");
		/*Both tour and kouen IDs may be invalid,
		 * as there is nothing to verify their data.
		 * Need to check for non-nullness later.
		 */
		String kouenId = fmt.format(Integer.parseInt(attributes.getValue("id")));
		kouen.tourId = syncTask.tourId;
		
		kouen.kouenNo = kouenId;
		// Copied now, so the tour name and note must come before the kouen elements.
		kouen.tourName = live.tourName;
		kouen.tourNote = live.note;
		
		//This keeps track of the number of kouens seen.
		syncTask.kouenSeen++;	
		}	
}
