/*
 * SAX end-text callback that stores an element's text as the name of the Artist passed in; the
 * ArtistParser owner is held but not read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストをアーティストオブジェクトに代入する。
 *
 */
final class ArtistNameListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistNameListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.name = body;
    }
}
