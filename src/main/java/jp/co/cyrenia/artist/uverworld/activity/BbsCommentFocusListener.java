/*
 * Clears the comment field's placeholder text when the field gains focus, so the user starts
 * typing into an empty box.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.R;

final class BbsCommentFocusListener implements View.OnFocusChangeListener {
  /**
   * ActivityのGetter.
   */
  final BbsPostActivity activity;

  /**
   * コンストラクタ.
   *
   * @param parent BbsPostActivity Getter。
   */
  BbsCommentFocusListener(final BbsPostActivity parent) {
    this.activity = parent;

  }

  @Override
  public final void onFocusChange(final View v, final boolean hasFocus) {
    if (hasFocus) {
      // Only an exact match with the bbs_comment_string resource is cleared; text the user typed
      // stays, and losing focus changes nothing.
      if (activity.commentField.getText().toString().equals(activity.getString(R.string.bbs_comment_string))) {
        activity.commentField.setText("");
      }
    }
  }
}
