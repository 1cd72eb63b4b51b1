/*
 * End-text listener that puts the element's text into priceExtax of its Discography as a string;
 * no number parsing happens, so an empty or non-numeric price is kept as given.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのpriceExtaxプロパティに代入する。
 *
 */
final class DiscographyPriceExTaxListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyPriceExTaxListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.priceExtax = body;
    }
}
