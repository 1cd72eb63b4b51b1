/*
 * Leaves the splash screen: it starts the activity from createNextIntent(), turns off the
 * transition animation with 0, 0, and finishes the splash.
 */
package jp.co.cyrenia.lib.activity;

final class SplashStartRunnable implements Runnable {
  final AbstractSplash activity;

  SplashStartRunnable(AbstractSplash activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.startActivity(activity.createNextIntent());
    activity.overridePendingTransition(0, 0);
    activity.finish();
  }
}
