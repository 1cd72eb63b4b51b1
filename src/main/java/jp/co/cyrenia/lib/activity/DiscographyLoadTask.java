package jp.co.cyrenia.lib.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.catalog.DiscographySync;
import jp.co.cyrenia.lib.error.CodedException;
import jp.co.cyrenia.lib.image.NetworkUtils;
import jp.co.cyrenia.lib.image.SeenMessageStore;

/**
 * Task for loading Discography detail data in the background.
 * 
 */
final class DiscographyLoadTask extends AsyncTask {

  private String releaseId;

  private DiscographySync xmlLoader;

  private Context context;

  private String baseUrl;

  SeenMessageStore cache;

  final AbstractDiscographyDetailBase activity;

  /**
   * Create a new task instance.
   * 
   * @param activity
   *            The owning activity.
   * @param context
   *            Application Context.
   * @param baseUrl
   *            Base URL of the discography XML files.
   */
  public DiscographyLoadTask(AbstractDiscographyDetailBase activity, Context context,
      String baseUrl) {
    this.activity = activity;
    this.context = context;
    this.baseUrl = baseUrl;
    this.cache = SeenMessageStore.getInstance();
  }

  /**
   * Returns -1 when offline or when the load throws. Returns 0 otherwise, including when no ID is
   * given or the release is already cached.
   */
  private Integer loadDiscography(String... releaseIds) {

    //
    // Internet connectivity is required for this operation,
    // so check for connectivity.
    //

    if (!(NetworkUtils.isNetworkAvailable(context)) && (activity.phoneState != 2)) {
      // Both must hold to fail here: no network and a phoneState other than 2.
      return -1;
    }

    //
    // If we have no current release ID, then
    // just return quietly.
    //

    if (releaseIds.length == 0) {
      return 0;
    }
    // Only the first ID is used; any others are ignored.
    releaseId = releaseIds[0];

    //
    // Check the cache to see if we've already been here.
    // If we have done this release before, then just quietly exit.
    // Otherwise, do the load.
    //

    if (cache.contains(releaseId)) {
      return 0;
    } else {

      //
      // Collapse the expanded groups.
      // Should do the closing in main View thread, so use Handler.
      //

      if (activity.adapter != null) {
        // Posted rather than run directly, because this method runs on the background thread.
        activity.handler.post(new GroupCollapseRunnable(this));
      }
      // releaseId must have at least four characters. Example: releaseId "ABCD1234" gives baseUrl
      // + "ABCD/ABCD1234.xml".
      String baseUrl2 = baseUrl + releaseId.substring(0, 4) + "/" + releaseId + ".xml";

      //
      // Have not done this before, so instantiate loader and
      // add listener.
      //

      xmlLoader = new DiscographySync(context, baseUrl2, activity.getDiscUri(),
          activity.getContentUri(), activity.getClipUri());
      // Completion comes through the listener, which posts the refresh to the activity's handler.
      xmlLoader.setListener(new DiscographyLoadListener(this));
      try {
        xmlLoader.load();
      } catch (CodedException e) {
        // The no-data text is posted here, and onPostExecute also handles the -1 result.
        activity.handler.post(new NoDataRunnable(this));
        return -1;
      }
    }
    return 0;
  }

  @Override
  protected final Object doInBackground(Object[] releaseIds) {
    // The cast needs execute to be called with a String array.
    return loadDiscography((String[]) releaseIds);
  }

  @Override
  protected final void onCancelled() {
    super.onCancelled();
    if (xmlLoader != null) {
      // Stops a load already under way. If the task is cancelled before the loader exists, there
      // is nothing to stop.
      xmlLoader.cancel();
    }
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer status = (Integer) result;
    super.onPostExecute(status);

    // update adapter and hide the progress bar when we are done

    activity.progressBar.setVisibility(View.INVISIBLE);
    // The refresh runs for both outcomes, before the branch below.
    activity.refreshView();

    //
    // Need to set progress icon back to "done" state,
    // in case this was a new load. If the load failed
    // (indicated by a negative result), show "nodata" text.
    //

    if (status < 0) {
      // A negative status leaves the release out of the cache, so the next visit tries again.
      activity.titleHeader = (TextView) activity.findViewById(R.id.text_empty);
      activity.titleHeader.setText(R.string.nodata);
      activity.progressBar.setVisibility(View.INVISIBLE);
      activity.progressBar.setIndeterminate(false);
      activity.showDialog(0);
    } else {

      // Hide the "reading" indicator.
      activity.titleHeader = (TextView) activity.findViewById(R.id.text_empty);
      activity.titleHeader.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.INVISIBLE);
      activity.progressBar.setIndeterminate(false);

      //
      // We succeeded in loading this discography, so add it
      // to the cache. That way when we come back here again,
      // we won't reload it.
      //

      cache.add(releaseId);
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();

    // update display to show we are reading

    activity.progressBar = (ProgressBar) activity.findViewById(R.id.progress_empty);
    // Runs on the UI thread before doInBackground. The progress bar and title header fetched here
    // are reused by later steps.
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.progressBar.setIndeterminate(true);
    activity.titleHeader = (TextView) activity.findViewById(R.id.text_empty);
    activity.titleHeader.setText(R.string.reading);
    activity.titleHeader.setVisibility(View.VISIBLE);
  }
}
