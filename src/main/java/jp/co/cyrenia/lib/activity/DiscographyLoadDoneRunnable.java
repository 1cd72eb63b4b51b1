/*
 * Runs on the UI thread after a discography sync completes, posted by DiscographyLoadListener
 * through the activity's handler. It requeries the list cursor, reselects the entry whose id is
 * currentId, refreshes the view, and then puts the empty area into the reading state with an
 * indeterminate progress bar.
 */
package jp.co.cyrenia.lib.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * Task to perform completion actions in discography load.
 * 
 */
final class DiscographyLoadDoneRunnable implements Runnable {

  /**
   * The activity whose cursor and views are updated is reached through this listener's task field.
   */
  final DiscographyLoadListener listener;

  /**
   * Create a new instance.
   * 
   * @param listener
   *            The listener
   */
  DiscographyLoadDoneRunnable(DiscographyLoadListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // The requery comes first so that findPosition searches the updated rows; the position it
    // returns is stored on the activity before it is selected.
    listener.task.activity.listCursor.requery();
    listener.task.activity.position = listener.task.activity
        .findPosition(listener.task.activity.currentId);
    listener.task.activity.selectItem(listener.task.activity.position);
    listener.task.activity.refreshView();
    // The progress bar and empty text are looked up again, not reused from stored references, and
    // are left showing; DiscographyLoadTask.onPostExecute is what hides them.
    listener.task.activity.progressBar = (ProgressBar) listener.task.activity
        .findViewById(R.id.progress_empty);
    listener.task.activity.progressBar.setVisibility(View.VISIBLE);
    listener.task.activity.progressBar.setIndeterminate(true);
    listener.task.activity.titleHeader = (TextView) listener.task.activity
        .findViewById(R.id.text_empty);
    listener.task.activity.titleHeader.setText(R.string.reading);
    listener.task.activity.titleHeader.setVisibility(View.VISIBLE);
  }
}
