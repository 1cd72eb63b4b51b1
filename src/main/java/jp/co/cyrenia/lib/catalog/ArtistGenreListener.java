/*
 * SAX end-text callback that puts the element's text into the genre field of its Artist. The owner
 * parser is kept but unused here.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストをArtistの genreプロパティにわたす。
 *
 */
final class ArtistGenreListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistGenreListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.genre = body;
    }
}
