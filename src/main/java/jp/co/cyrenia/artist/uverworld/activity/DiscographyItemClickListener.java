/*
 * Opens a discography entry when its list row is tapped, passing the row id the adapter reports to
 * the activity's openItem; the position is not used.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;
import android.widget.AdapterView;

final class DiscographyItemClickListener implements AdapterView.OnItemClickListener
{
	/** Activity のGetter. */
	final DiscographyListActivity activity;

  /**
   * コンストラクタ.
   *
   * @param parent DiscographyListActivity Getter。
   */
  DiscographyItemClickListener(final DiscographyListActivity parent) {
    this.activity = parent;

  }
	
  /*
   * クリック処理
   */
  @Override
  public final void onItemClick(final AdapterView parent, final View v, final int position, final long id)
  {
      activity.openItem(id);
  }
}
