/*
 * SAX end-text callback that copies the element's text into the Discography's artDir field,
 * despite the class name; the ArtistParser owner is kept but unused.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのartDirプロパティに代入する。
 *
 */
final class DiscographyArtistNameListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyArtistNameListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.artDir = body;
    }
}
