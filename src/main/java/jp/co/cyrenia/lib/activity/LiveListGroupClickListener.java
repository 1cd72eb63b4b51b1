package jp.co.cyrenia.lib.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * OnGroupClickListener for the live list that keeps a clicked group expanded.
 * 
 */
final class LiveListGroupClickListener implements ExpandableListView.OnGroupClickListener {

  final AbstractLiveListActivityBase activity;

  /**
   * Create instance.
   * 
   * @param activity
   *            The owning activity.
   */
  LiveListGroupClickListener(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    parent.expandGroup(groupPosition);
    // Returning true consumes the click, so the list's default toggle never runs and tapping never
    // collapses a group.
    return true;
  }
}
