package jp.co.cyrenia.lib.activity;

import android.content.DialogInterface;

/**
 * Retries through the static sCurrentActivity. The cast throws ClassCastException if it is not an
 * AbstractSplash.
 */
final class SplashRetryClickListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    ((AbstractSplash) AbstractSplash.sCurrentActivity).scheduleLaunch();
  }
}
