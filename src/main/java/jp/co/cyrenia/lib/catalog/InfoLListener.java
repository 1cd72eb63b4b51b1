package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Information;

final class InfoLListener implements EndTextElementListener
{
	final InformationSync index;
	final Information info;
	
	/**
	 * Constructor for InfoLListener.
	 */
	InfoLListener(InformationSync index, Information info)
	{
		this.index = index;
		this.info = info;
	}

	
	/**
	 * Listener for "end" event; stores the link target at the current link index.
	 * @param linkTarget the link target obtained from the data.
	 */
	@Override
	public final void end(String linkTarget) 
	{	
		// Uses the same index.linkIndex as InfoKListener, so a link's target and URL land in the
		// same slot.
		info.linkTargets[index.linkIndex] = linkTarget;	
	}
}
