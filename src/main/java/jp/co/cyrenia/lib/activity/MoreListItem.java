/*
 * One row of a list screen: title, id, the intent to open, how to open it, and the owning
 * activity.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;

public final class MoreListItem {
  public String title;
  public LaunchMode type;
  final AbstractMoreListActivityBase owner;
  public Intent intent;
  public long itemId;

  public MoreListItem(AbstractMoreListActivityBase owner) {
    this.owner = owner;
  }
}
