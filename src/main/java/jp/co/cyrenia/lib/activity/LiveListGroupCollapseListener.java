package jp.co.cyrenia.lib.activity;

import android.widget.ExpandableListView;

/**
 * Expand group when group is collapsed.
 * 
 */
final class LiveListGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

  final AbstractLiveListActivityBase activity;

  /**
   * Create instance.
   * 
   * @param activity
   *            The owning activity.
   */
  LiveListGroupCollapseListener(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onGroupCollapse(int groupPosition) {
    // Reopens any group as soon as it collapses, so groups in this list stay expanded.
    activity.listView.expandGroup(groupPosition);
  }
}
