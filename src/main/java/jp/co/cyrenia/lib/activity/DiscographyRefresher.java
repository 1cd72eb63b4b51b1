package jp.co.cyrenia.lib.activity;

/**
 * Helper to refresh the view in a callback.
 * 
 */
final class DiscographyRefresher implements Runnable {

  final AbstractDiscographyDetailBase activity;

  /**
   * Create a new instance.
   * 
   * @param activity
   *            The owning activity.
   */
  DiscographyRefresher(AbstractDiscographyDetailBase activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Player state is synced before the list redraws. A null adapter skips the redraw.
    activity.syncPlayer();
    if (activity.adapter != null) {
      activity.adapter.notifyDataSetChanged();
    }
  }
}
