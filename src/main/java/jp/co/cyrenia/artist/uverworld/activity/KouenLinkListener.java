/*
 * Handles a tapped link in the performance details by opening its URI through the menu intent for
 * the current tab.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.net.Uri;

import jp.co.cyrenia.lib.image.UriClickListener;

/**
 * HTML 内リンクをクリックした時の処理
 */
final class KouenLinkListener implements UriClickListener {

    /**
     * 親クラス
     */
    final KouenDetailAdapter adapter;

    /**
     * コンストラクタ
     * @param adapter 親クラス
     */
    KouenLinkListener(final KouenDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUriClicked(final Uri uri) {
        // The intent carries the current tab's code and the full URI string so the target screen
        // opens under the same tab.
        final Intent startIntent = MenuIntentUtil
            .createMenuIntent(
                adapter.activity,
                adapter.activity.controller.tab.getCode(),
                uri.toString(),
                true);

        // The scroll position is saved before leaving so the list can be restored on return.
        adapter.activity.controller.saveScrollPosition();
        adapter.activity.startActivityForResult(startIntent, 0);
        // Zero animations for both enter and exit switch screens with no transition.
        adapter.activity.overridePendingTransition(0, 0);
    }
}
