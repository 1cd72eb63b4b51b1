package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素テキストをimageBaseUrlプロパティに代入する。
 *
 */
final class DiscographyImageBaseUrlListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyImageBaseUrlListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        // DiscographyEndListener builds jacketUrl and jacketPath from this value, so it must
        // be set before the entry ends.
        this.discography.imageBaseUrl = body;
    }
}
