/*
 * Any button press finishes whichever activity AbstractMediaPlayerBase.currentActivity holds at
 * click time, not one captured earlier.
 */
package jp.co.cyrenia.lib.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    AbstractMediaPlayerBase.currentActivity.finish();
  }
}
