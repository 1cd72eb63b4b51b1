package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * {@link View.OnClickListener} that shows the next media detail entry.
 * 
 */
final class MediaDetailSecondClickListener implements View.OnClickListener {

  final AbstractMediaDetail mediaDetail;

  /**
   * Create instance.
   * 
   * @param mediaDetail
   *            The owning media detail activity.
   */
  MediaDetailSecondClickListener(AbstractMediaDetail mediaDetail) {
    this.mediaDetail = mediaDetail;
  }

  @Override
  public final void onClick(View v) {
    // Only forwards the click. The activity handles the move and any limit at the last entry.
    mediaDetail.showNext();
  }
}
