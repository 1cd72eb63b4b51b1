/*
 * Runs the action for the option picked in the download dialog by matching the picked item's text
 * against three stored labels, then clears the activity's dialog reference.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import jp.co.cyrenia.lib.image.ArtistUtils;

final class DiscographyDetailOptionListener implements DialogInterface.OnClickListener
{
	final DiscographyDetailActivity activity;
	final ArrayAdapter adapter;
	final String firstLabel;
	final Activity context;
	final String firstValue;
	final String secondLabel;
	final String secondValue;
	final String thirdLabel;
	
	DiscographyDetailOptionListener(final DiscographyDetailActivity parent, final ArrayAdapter adapter, final String firstLabel, final Activity context, final String firstValue, final String secondLabel, final String secondValue, final String thirdLabel)
	{
		this.activity = parent;
		this.adapter = adapter;
		this.firstLabel = firstLabel;
		this.context = context;
		this.firstValue = firstValue;
		this.secondLabel = secondLabel;
		this.secondValue = secondValue;
		this.thirdLabel = thirdLabel;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int which)
	{
		// Items must be Strings; matching is by text, so the labels need to differ, and an item
		// matching none of them does nothing.
		String s = (String) this.adapter.getItem(which);
		if (s.equals(this.firstLabel))
		{
			// The first label opens firstValue as a plain URL, the second opens secondValue
			// through the affiliate variant, and the third needs no stored value.
			ArtistUtils.openUrl(this.context, this.firstValue);
		}
		else if (s.equals(this.secondLabel))
		{
			ArtistUtils.openUrlWithAffiliate(this.context, this.secondValue);
		}
		else if (s.equals(this.thirdLabel))
		{
			ArtistUtils.openRecochokuStore(this.context);
		}
		// Cleared after every click, matched or not.
		activity.downloadDialog = null;
	}
}
