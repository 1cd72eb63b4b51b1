/*
 * Treats cancelling the download dialog, for example with the back key, like closing it, by
 * calling onDownloadDialogClosed.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.DialogInterface;

final class SongsCancelListener implements DialogInterface.OnCancelListener {
	final SongsActivity activity;

	SongsCancelListener(SongsActivity songsActivity) {
		activity = songsActivity;
	}
	
	public final void onCancel(DialogInterface dialoginterface) {
		activity.onDownloadDialogClosed();
	}
}
