package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * {@link View.OnClickListener} that moves the info detail to the next entry.
 * 
 */
final class InfoDetailSecondClickListener implements View.OnClickListener {

  final AbstractInfoDetail infoDetail;

  /**
   * Create instance.
   * 
   * @param infoDetail
   *            The owning info detail activity.
   */
  InfoDetailSecondClickListener(AbstractInfoDetail infoDetail) {
    this.infoDetail = infoDetail;
  }

  @Override
  public final void onClick(View v) {
    // Only forwards the click. The activity handles the move and any limit at the last entry.
    infoDetail.moveNext();
  }
}
