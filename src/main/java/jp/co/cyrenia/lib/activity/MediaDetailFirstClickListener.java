package jp.co.cyrenia.lib.activity;

import android.view.View;

/**
 * {@link View.OnClickListener} that shows the previous media detail entry.
 * 
 */
final class MediaDetailFirstClickListener implements View.OnClickListener {

  final AbstractMediaDetail mediaDetail;

  /**
   * Create instance.
   * 
   * @param mediaDetail
   *            The owning media detail activity.
   */
  MediaDetailFirstClickListener(AbstractMediaDetail mediaDetail) {
    this.mediaDetail = mediaDetail;
  }

  @Override
  public final void onClick(View v) {
    // Only forwards the click. The activity handles the move and any limit at the first entry.
    mediaDetail.showPrevious();
  }
}
