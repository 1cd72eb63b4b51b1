/*
 * Runs on handler4 after a cover download succeeds and redraws the cover flow. Once no downloads
 * remain pending, it hides the list progress, shows the first package name and saves the
 * cover-flow flag.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

final class CoverDownloadDoneTask implements Runnable {
	final CoverDownloadThread downloader;

	CoverDownloadDoneTask(CoverDownloadThread coverdownloadthread) {
		downloader = coverdownloadthread;
	}

	public final void run() {
		((BaseAdapter) (downloader.activity.coverFlow.getAdapter())).notifyDataSetChanged();
		// Only the task that finds the pending list empty ends the loading state; earlier
		// completions just redraw.
		if (downloader.activity.pendingItems.size() == 0) {
			downloader.activity.listProgress.setIndeterminate(false);
			downloader.activity.listProgress.setVisibility(View.INVISIBLE);

			String sl = (String) downloader.activity.packageNames.get(0);
			downloader.activity.packageTitleView.setText(sl);

			downloader.activity.prefs = downloader.activity.getSharedPreferences("Preference_coverflowflg", Context.MODE_PRIVATE);
			downloader.activity.prefsEditor = downloader.activity.prefs.edit();
			downloader.activity.prefsEditor.putInt("coverflowflg", 1);
			downloader.activity.prefsEditor.commit();
		}
	}
}
