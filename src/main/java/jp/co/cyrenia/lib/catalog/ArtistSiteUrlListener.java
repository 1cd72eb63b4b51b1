/*
 * SAX end-text callback that stores an element's text as the siteUrl of its Artist; the owner
 * parser is kept but unused.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストをアーティストオブジェクトに代入する。
 *
 */
final class ArtistSiteUrlListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistSiteUrlListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.siteUrl = body;
    }
}
