/*
 * Handles a tap on a song's buy button by reading the two URLs stored as view tags and passing
 * both to the activity's download dialog.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class BuyButtonClickListener implements View.OnClickListener {
	final SongsAdapter adapter;

	BuyButtonClickListener(SongsAdapter songsAdapter) {
		adapter = songsAdapter;
	}

	public final void onClick(View view) {
		String moraUrl = (String) view.getTag(R.string.tag_sound_mora);
		String recoUrl = (String) view.getTag(R.string.tag_sound_reco);
		adapter.activity.showDownloadDialog(moraUrl, recoUrl);
	}
}
