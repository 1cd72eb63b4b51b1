package jp.co.cyrenia.lib.activity;

/**
 * Task runnable to requery a cursor in response to a cursor update.
 * 
 */
final class DiscographyRequeryRunnable implements Runnable {

  final DiscographyObserver observer;

  /**
   * Create a new instance.
   * 
   * @param observer
   *            The owning discography observer.
   */
  DiscographyRequeryRunnable(DiscographyObserver observer) {
    this.observer = observer;
  }

  @Override
  public final void run() {
    // Order matters: requery the cursor first, then look up the current ID's position again, then
    // group and redraw.
    observer.activity.listCursor.requery();
    observer.activity.position = observer.activity.findPosition(observer.activity.currentId);
    observer.activity.selectItem(observer.activity.position);
    observer.activity.refreshView();
  }
}
