/*
 * Refreshes the song list: updates the playing-song highlight, then, if the adapter exists,
 * rebinds its rows.
 */
package jp.co.cyrenia.artist.uverworld.activity;

final class NotifySongsTask implements Runnable {
	final SongsActivity activity;

	NotifySongsTask(SongsActivity songsActivity) {
		activity = songsActivity;
	}

	public final void run() {
		activity.highlightPlayingSong();
		if (activity.songAdapter != null) {
			activity.songAdapter.notifyDataSetChanged();
		}
	}
}
