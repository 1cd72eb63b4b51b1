package jp.co.cyrenia.lib.activity;

import android.os.AsyncTask;

import jp.co.cyrenia.lib.image.ImageLoader;

/**
 * Background download of the discography's file; shows the no-data dialog on
 * failure.
 */
final class DiscographyCheckTask extends AsyncTask {

  final AbstractDiscographyDetailBase activity;

  /**
   * Create a new task.
   * 
   * @param activity
   *            The owning activity.
   */
  DiscographyCheckTask(AbstractDiscographyDetailBase activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    // Runs on a background thread. The discography's image URL and path must be set before
    // execute. The final flag is passed unchanged.
    return ImageLoader.downloadFile(activity.discography.jacketUrl, activity.discography.jacketPath,
        activity.getApplicationContext(), true);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer status = (Integer) result;

    super.onPostExecute(status);

    // A negative result code means the download failed.

    if (status < 0) {
      // Zero and positive results do nothing.
      activity.showDialog(0);
    }
  }
}
