package jp.co.cyrenia.artist.uverworld.activity;

import android.os.HandlerThread;

import jp.co.cyrenia.lib.image.ImageLoader;

/**
 * 非同期で画像ファイルをダウンロードするスレッド
 */
final class ImageDownloader extends HandlerThread {
	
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
    public ImageDownloader(final DiscographyListActivity activity, final String fileName, final String imageUrl) {
        super("imageDownloader");
        this.activity = activity;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
    }
    
    /**
     * Runs the download on this thread; start() is called by the creator.
     */
    @Override
    public void run() {
        // A result of 0 counts as success. Only success removes the name from selectedItems.
        if (ImageLoader.downloadFile(
        		this.fileName, this.imageUrl, activity.getApplicationContext(), true) == 0) {
        	/*成功した場合*/
        	
            // ファイル名で同期
            synchronized (DiscographyListActivity.listLock) {
                activity.selectedItems.remove(this.fileName);
                // Redraws as each image arrives, so a failed one keeps no other image waiting.
                activity.topHandler.post(new DownloadDoneRunnable(this));
            }
    	}
    }
}
