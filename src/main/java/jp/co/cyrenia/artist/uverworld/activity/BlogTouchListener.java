/*
 * Routes every touch on the blog view to the activity's gesture detector, where
 * BlogGestureListener handles flings.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.MotionEvent;
import android.view.View;

final class BlogTouchListener implements View.OnTouchListener {
  /**
   * ActivityのGetter.
   */
  final Blog1Activity activity;

  /**
   * コンストラクタ.
   *
   * @param parent Blog1Activity Getter。
   */
  BlogTouchListener(final Blog1Activity parent) {
    this.activity = parent;

  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    activity.gestureDetector.onTouchEvent(event);
    // Returning true claims the down event so the rest of the gesture keeps arriving here, even
    // though onDown returns false.
    return true;
  }
}
