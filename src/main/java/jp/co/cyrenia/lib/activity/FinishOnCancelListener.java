/*
 * Closes the AbstractMediaPlayerBase activity it holds when that activity's dialog is cancelled,
 * for example with the back key.
 */
package jp.co.cyrenia.lib.activity;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  final AbstractMediaPlayerBase activity;

  FinishOnCancelListener(AbstractMediaPlayerBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
