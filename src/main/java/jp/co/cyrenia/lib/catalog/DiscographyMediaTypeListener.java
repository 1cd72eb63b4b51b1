/*
 * SAX end-text callback putting the element's text into the Discography's kubun field, despite the
 * class name; the owner parser is stored but unused here.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのkubunプロパティに代入する。
 *
 */
final class DiscographyMediaTypeListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyMediaTypeListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.kubun = body;
    }
}
