/*
 * SAX start-element callback that begins a discography entry. It calls clear() on the Discography,
 * then records its hinban attribute, which later names the jacket URL and cache file.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Discography;

import org.xml.sax.Attributes;

/**
 * Hinban属性値をセットする。
 *
 */
final class DiscographyHinbanAttributeListener implements StartElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     *
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyHinbanAttributeListener(
        ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void start(Attributes attributes) {
        this.discography.clear();
        // getValue returns null when the hinban attribute is missing.
        this.discography.hinban = attributes.getValue("hinban");
    }
}
