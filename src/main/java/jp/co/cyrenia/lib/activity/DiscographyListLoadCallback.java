/*
 * Service callback that reaches straight into the fields of the AbstractDicographyListActivityBase
 * it was built with. Only onCompleteIndex does anything; onComplete is overridden empty.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

/**
 * サービスのコールバック。<br>
 */
final class DiscographyListLoadCallback extends NetworkSyncCallbackStub {
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     *
     * @param activity Activity
     */
    DiscographyListLoadCallback(AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteIndex(final int dataNum) {
        // Listening stops before anything else, so later notifications from the service no longer
        // reach this activity.
        activity.serviceClient.unregister(activity.serviceListener);

        // Runs for every count, zero included, before the branch below.
        activity.showEmptyState(dataNum);

        // With zero records only the empty state is shown; the dialog, the flag reset and the view
        // refresh are all skipped.
        if (dataNum != 0) {
            activity.showDialog(0);

            // With a zero count this flag keeps whatever value it had.
            activity.serviceBound = true;

            // 2重通信レコード捕捉用フラグの0クリア
            AbstractApplicationBase.counterF = 0;

            // Either view may be null; each one that exists is redrawn.
            if (activity.listView != null) {
                activity.listView.invalidateViews();
            }

            if (activity.gridView != null) {
                activity.gridView.invalidateViews();
            }
        }
    }

    @Override
    public final void onComplete() {
    }
}
