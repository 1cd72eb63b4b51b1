/*
 * Redraws the activity's album grid after a thumbnail download succeeds, on bottomHandler's
 * thread.
 */
package jp.co.cyrenia.artist.uverworld.activity;

/**
 * ダウンロードが完了したことを知らせるランナブル
 */
final class ThumbDoneRunnable implements Runnable {
    
    /**
     * ダウンローダ
     */
    final ThumbImageDownloader downloader;

    /**
     * コンストラクタ
     * @param downloader ダウンローダ
     */
    ThumbDoneRunnable(final ThumbImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // 画面更新
        downloader.activity.gridView.invalidateViews();
    }
}
