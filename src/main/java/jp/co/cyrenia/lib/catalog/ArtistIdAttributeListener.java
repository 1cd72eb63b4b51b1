/*
 * SAX start-element callback that copies the element's art_id attribute into the Artist's
 * artistId.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Artist;

import org.xml.sax.Attributes;

/**
 * 要素のart_id属性値をArtistに代入する。
 *
 */
final class ArtistIdAttributeListener implements StartElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistIdAttributeListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    /**
     * SAX Attributes returns null for a missing attribute, so artistId becomes null when art_id is
     * absent.
     */
    @Override
    public final void start(Attributes attributes) {
        this.artist.artistId = attributes.getValue("art_id");
    }
}
