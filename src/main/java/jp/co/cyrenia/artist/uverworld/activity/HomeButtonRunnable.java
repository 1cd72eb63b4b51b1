/*
 * Runs the HomeActivity click handler that matches a MenuSection, so a menu choice can be carried
 * out after an animation as if its button had been tapped.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.View;

import jp.co.cyrenia.lib.MenuSection;

/**
 * ボタンを押した時の処理
 */
final class HomeButtonRunnable implements Runnable {
    
    /**
     * 親画面
     */
    final HomeActivity activity;
    
    /**
     * アニメーション後に動作するボタン
     */
    final MenuSection button;

    /**
     * コンストラクタ
     * @param activity 親画面
     * @param button アニメーション後に動作するボタン
     */
    HomeButtonRunnable(final HomeActivity activity, final MenuSection button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        // 動作しない View を渡しておく
        final View dummyView = new View(activity);
        // Each case calls exactly one handler and breaks. A section with no case falls out of the
        // switch and nothing runs.
        switch (button) {
            case discography: {
                activity.discographyButtonClick(dummyView);
                break;
            }
            case musicVideo: {
                activity.musicVideoButtonClick(dummyView);
                break;
            }
            case info: {
                activity.infoButtonClick(dummyView);
                break;
            }
            case bbs: {
                activity.bbsButtonClick(dummyView);
                break;
            }
            case media: {
                activity.mediaButtonClick(dummyView);
                break;
            }
            case live: {
                activity.liveButtonClick(dummyView);
                break;
            }
            case twitter: {
                activity.twitterButtonClick(dummyView);
                break;
            }
            case blog: {
                activity.blogButtonClick(dummyView);
                break;
            }
            case biography: {
                activity.biographyButtonClick(dummyView);
                break;
            }
            // link0 goes to linkButtonClick, the one case whose handler name differs from its
            // section name.
            case link0: {
                activity.linkButtonClick(dummyView);
                break;
            }
            case songs: {
                activity.songsButtonClick(dummyView);
                break;
            }
            case more: {
                activity.moreButtonClick(dummyView);
                break;
            }
        }
    }
}
