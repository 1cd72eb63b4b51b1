/*
 * Forwards each spinner selection's position to the activity's selectSpinnerItem; clearing the
 * selection does nothing here.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;
import android.widget.AdapterView;

final class SongsSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SongsActivity activity;

	SongsSpinnerListener(SongsActivity songsActivity) {
		activity = songsActivity;
	}
	
	public final void onItemSelected(AdapterView adapterview, View view, int position, long id) {
		activity.selectSpinnerItem(position);
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
