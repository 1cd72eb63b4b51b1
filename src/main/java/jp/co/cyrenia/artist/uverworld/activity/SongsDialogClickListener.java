/*
 * Handles a choice in the purchase dialog. It matches the tapped label against the activity's
 * three titles, opens the matching URL or store page through ArtistUtils, then dismisses the
 * dialog and notifies the activity.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import jp.co.cyrenia.lib.image.ArtistUtils;

final class SongsDialogClickListener implements DialogInterface.OnClickListener {
	final Activity hostActivity;
	final String moraUrl;
	final String recoUrl;
	final ArrayAdapter adapter;
	final SongsActivity activity;

	SongsDialogClickListener(SongsActivity songsActivity, ArrayAdapter arrayadapter, Activity activity1, String moraUrl, String recoUrl) {
		activity = songsActivity;
		adapter = arrayadapter;
		hostActivity = activity1;
		this.moraUrl = moraUrl;
		this.recoUrl = recoUrl;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		String s = (String) adapter.getItem(i);
		activity.dismissDownloadDialog();
		// A label matching none of the three titles opens nothing, but onDownloadDialogClosed
		// still runs.
		if (s.equals(activity.moraTitle))
			ArtistUtils.openUrl(hostActivity, moraUrl);
		else if (s.equals(activity.recoTitle))
			ArtistUtils.openUrlWithAffiliate(hostActivity, recoUrl);
		else if (s.equals(activity.dmarketTitle))
			ArtistUtils.openRecochokuStore(hostActivity);
		activity.onDownloadDialogClosed();
	}
}
