/*
 * Closes the posting activity when the dialog this listener is attached to is clicked.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.DialogInterface;

final class BbsPostCloseListener implements DialogInterface.OnClickListener {
  /**
   * ActivityのGetter.
   */
  final BbsPostActivity activity;

  /**
   * コンストラクタ.
   *
   * @param parent BbsPostActivity Getter。
   */
  BbsPostCloseListener(final BbsPostActivity parent) {
    this.activity = parent;

  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // Every button ends the activity, since which is not checked.
    activity.finish();
  }
}
