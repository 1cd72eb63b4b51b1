/*
 * Redraws the activity's list once a full-size image download has finished, and runs on
 * topHandler's thread.
 */
package jp.co.cyrenia.artist.uverworld.activity;

/**
 * ダウンロードが完了したことを知らせるランナブル
 */
final class DownloadDoneRunnable implements Runnable {
    
    /**
     * ダウンローダ
     */
    final ImageDownloader downloader;

    /**
     * コンストラクタ
     * @param downloader ダウンローダ
     */
    DownloadDoneRunnable(final ImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // 画面更新
        downloader.activity.listView.invalidateViews();
        // Drops any copy of this same runnable still queued on topHandler.
        downloader.activity.topHandler.removeCallbacks(this);
    }
}
