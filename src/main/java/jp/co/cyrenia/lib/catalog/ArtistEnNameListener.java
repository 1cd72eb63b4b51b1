/*
 * End-text listener that copies the element's text unchanged into nameEn of the Artist given at
 * construction, replacing what an earlier element of the same name wrote.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストをアーティストオブジェクトに代入する。
 *
 */
final class ArtistEnNameListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistEnNameListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.nameEn = body;
    }
}
