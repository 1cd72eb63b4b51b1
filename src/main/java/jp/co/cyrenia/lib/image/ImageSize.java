package jp.co.cyrenia.lib.image;

/** 画面サイズ */
public final class ImageSize {
    /** 幅 */
    public int width;
    /** 高さ */
    public int height;

    /**
     * コンストラクタ
     * @param inWidth    幅
     * @param inHeight   高さ
     */
    public ImageSize(final int inWidth, final int inHeight) {
        width = inWidth;
        height = inHeight;
    }

    /**
     * ビットマップのサンプルサイズを推定する
     * @param inWidth   横サイズ
     * @param inHeight  縦サイズ
     * @param maxWidth  横方向の最大サイズ
     * @param maxHeight 縦方向の最大サイズ
     * @return  サンプルサイズ
     */
    public static int computeSampleSize(final int inWidth, final int inHeight, final int maxWidth, final int maxHeight) {
        int h = inHeight;
        int w = inWidth;
        int sampleSize = 1;

        // Halves until both sides fit, e.g. 1000x800 into 300x300 gives 500x400, then 250x200, so
        // 4.
        while (maxWidth < w || maxHeight < h) {
            w /= 2;
            h /= 2;
            sampleSize *= 2;
        }

        return sampleSize;
    }

    /**
     * 指定したサイズ内ギリギリのサンプルサイズ
     * @param inWidth   横サイズ
     * @param inHeight  縦サイズ
     * @param maxWidth  横方向の最大サイズ
     * @param maxHeight 縦方向の最大サイズ
     * @return  サンプルサイズ
     */
    public static int computeLargestSampleSize(final int inWidth, final int inHeight,
            final int maxWidth, final int maxHeight) {

        int h = inHeight;
        int w = inWidth;
        int sampleSize = 1;

        // Stops one step too far, hence the halving on return. For 1000x800 and 300x300 this gives
        // 2, which keeps both sides at least the maximum. The result is never below 1.
        while (maxWidth <= w && maxHeight <= h) {
            w /= 2;
            h /= 2;
            sampleSize *= 2;
        }

        return Math.max(1, sampleSize / 2);
    }
}
