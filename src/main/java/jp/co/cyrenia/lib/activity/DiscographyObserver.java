package jp.co.cyrenia.lib.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Cursor update observer for the discography detail.
 * 
 */
final class DiscographyObserver extends ContentObserver {

  private Handler handler;

  final AbstractDiscographyDetailBase activity;

  /**
   * Create a new instance.
   * 
   * @param activity
   *            The owning activity
   * @param handler
   *            A task queue handler
   */
  public DiscographyObserver(AbstractDiscographyDetailBase activity, Handler handler) {
    // The same handler is given to the platform observer and kept for posting the requery.
    super(handler);
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    if (handler != null) {
      // The requery runs later on the handler's thread, not inside this callback. With a null
      // handler nothing is requeried.
      handler.post(new DiscographyRequeryRunnable(this));
    }

  }
}
