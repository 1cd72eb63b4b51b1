/*
 * Downloads one grid thumbnail on its own thread and reports back to the activity. It is started
 * by DiscographyThumbAdapter, which first adds the file name to allItems. On success it removes
 * the name under gridLock and posts a grid redraw; on failure it only removes the name.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.os.HandlerThread;

import jp.co.cyrenia.lib.image.ImageLoader;

/**
 * 非同期でアルバムグリッドの画像ファイルをダウンロードするスレッド
 */
final class ThumbImageDownloader extends HandlerThread {
	
    /**
     * 親クラス
     */
    final DiscographyListActivity activity;

    /**
     * 画像ファイル名
     */
    private String fileName;

    /**
     * 画像URL
     */
    private String imageUrl;
    
    /**
     * コンストラクタ
     * @param activity 親クラス
     * @param fileName 画像ファイル名
     * @param imageUrl 画像URL
     */
    public ThumbImageDownloader(final DiscographyListActivity activity, final String fileName, final String imageUrl) {
        super("imageDownloaderThumb");
        this.activity = activity;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
    }
    
    @Override
    public void run() {
        // A return value of 0 from downloadFile counts as success; any other value takes the
        // failure branch.
        if (ImageLoader.downloadFile(this.fileName, this.imageUrl, activity.getApplicationContext(), true) == 0) {
        	/*成功した場合*/
        	
            // ファイル名で同期
            synchronized (DiscographyListActivity.gridLock) {
                // Removing the name under the same lock the adapter checks means a later bind that
                // still finds no cached file can start a new download.
                activity.allItems.remove(this.fileName);
                // The redraw is posted to bottomHandler, so the grid is touched on that handler's
                // thread and not on this one.
                activity.bottomHandler.post(new ThumbDoneRunnable(this));
            }
        } else {
            // 失敗したのでリストから削除しておく
            activity.allItems.remove(fileName);
        }
    }
}
