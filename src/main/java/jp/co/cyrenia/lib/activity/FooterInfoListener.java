/*
 * Forwards the information sync's progress to the footer's LoadStateCallback, tagged
 * SectionType.info, and refreshes the footer's new-item marker when the sync ends either way.
 * Start is reported as onDisconnected, connecting as onConnected and failure as onRefresh.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.image.SyncObserver;

final class FooterInfoListener implements SyncObserver {
    final NavigationFooter owner;

    FooterInfoListener(NavigationFooter footer) {
        owner = footer;
    }

    @Override
    public final void onStarted() {
        owner.stateListener.onDisconnected(SectionType.info);
    }

    @Override
    public final void onConnecting() {
        owner.stateListener.onConnected(SectionType.info);
    }

    @Override
    public final void onSucceeded() {
        owner.stateListener.onLoadFinished(SectionType.info);
        owner.refreshFooterNew();
    }

    @Override
    public final void onFailed() {
        owner.stateListener.onRefresh(SectionType.info);
        owner.refreshFooterNew();
    }
}
