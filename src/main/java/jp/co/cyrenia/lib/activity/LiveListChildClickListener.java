package jp.co.cyrenia.lib.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * OnChildClickListener for live list activity.
 * 
 */
final class LiveListChildClickListener implements ExpandableListView.OnChildClickListener {

  final AbstractLiveListActivityBase activity;

  /**
   * Create instance.
   * 
   * @param activity
   *            The owning activity.
   */
  LiveListChildClickListener(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {

    // remember the scroll position

    activity.selectedGroup = activity.listView.getScrollY();

    // create detail intent and launch

    activity.createDetailIntent(id);
    // Returning false leaves the click unconsumed for the list, even though the detail screen has
    // already been launched.
    return false;
  }
}
