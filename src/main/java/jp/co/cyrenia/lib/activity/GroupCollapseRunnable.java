package jp.co.cyrenia.lib.activity;

import android.widget.ExpandableListView;

/**
 * Task to collapse opened groups.
 * 
 */
final class GroupCollapseRunnable implements Runnable {

  final DiscographyLoadTask task;

  /**
   * Create a new instance.
   * 
   * @param task
   *            The load task
   */
  GroupCollapseRunnable(DiscographyLoadTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // The adapter is read when this runs, not when it is posted. Only expanded groups are
    // collapsed.
    int count = task.activity.adapter.getGroupCount();
    ExpandableListView list = task.activity.getExpandableListView();
    for (int i = 0; i < count; i++) {
      if (list.isGroupExpanded(i)) {
        list.collapseGroup(i);
      }
    }
  }
}
