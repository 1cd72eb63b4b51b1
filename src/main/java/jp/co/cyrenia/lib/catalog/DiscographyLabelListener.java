/*
 * SAX end-text callback that stores an element's text as the label of its Discography. The
 * ArtistParser owner is kept but never read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのlabelプロパティに代入する。
 *
 */
final class DiscographyLabelListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyLabelListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.label = body;
    }
}
