package jp.co.cyrenia.lib.activity;

import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

/**
 * Update service callback for the live list.
 * 
 */
final class LiveListLoadCallback extends NetworkSyncCallbackStub {

  final AbstractLiveListActivityBase activity;

  /**
   * Create a callback for specified activity.
   * 
   * @param activity
   *            The owning activity instance.
   */
  LiveListLoadCallback(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompleteIndex(int result) {
    // Runs on every result, before the empty state is shown.
    activity.service.unregister(activity.serviceListener);
    activity.showEmptyState(result);
    if (result != 0) {
      activity.showDialog(0);
      // On failure, resumed is set so the phone-state listener reloads when the data connection
      // comes up. counterE is reset to 0 unless it is 2.
      activity.resumed = true;
      if (AbstractApplicationBase.counterE != 2) {
        AbstractApplicationBase.counterE = 0;
      }
    }
  }

  @Override
  public final void onComplete() {
    // With no cursor, nothing happens. The reading state is shown and emptyState reset to 0 only
    // when a progress bar exists too.
    if (activity.cursor != null) {
      activity.cursor.requery();
      if (activity.progressBar != null) {
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
        TextView titleEmpty = (TextView) activity.findViewById(R.id.text_empty);
        titleEmpty.setText(R.string.reading);
        titleEmpty.setVisibility(View.VISIBLE);
        activity.emptyState = 0;
      }
    }
  }
}
