package jp.co.cyrenia.lib.activity;

import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * Task runnable to report "no data available" on the UI thread.
 * 
 */
final class NoDataRunnable implements Runnable {

  final DiscographyLoadTask task;

  /**
   * Create a new instance.
   * 
   * @param task
   *            The load task.
   */
  NoDataRunnable(DiscographyLoadTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.titleHeader = (TextView) task.activity.findViewById(R.id.text_empty);
    task.activity.titleHeader.setText(R.string.nodata);
    task.activity.titleHeader.invalidate();
    // This progressBar is the one set in onPreExecute, which always runs before doInBackground can
    // post this. INVISIBLE keeps the bar's layout space.
    task.activity.progressBar.setVisibility(View.INVISIBLE);
    task.activity.progressBar.setIndeterminate(false);
  }
}
