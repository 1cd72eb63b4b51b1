package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.catalog.CompletionCallback;

/**
 * Listener for Discography detail sync completion callback in the background.
 * 
 */
final class DiscographyLoadListener implements CompletionCallback {

  final DiscographyLoadTask task;

  /**
   * Create a new instance.
   * 
   * @param task
   *            The load task.
   */
  DiscographyLoadListener(DiscographyLoadTask task) {
    this.task = task;
  }

  @Override
  public final void onComplete() {
    // The view work is posted to the activity's handler instead of being done in this callback.
    task.activity.handler.post(new DiscographyLoadDoneRunnable(this));
  }
}
