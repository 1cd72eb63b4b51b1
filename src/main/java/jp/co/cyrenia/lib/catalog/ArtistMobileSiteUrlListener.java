/*
 * SAX end-text callback copying the element's text into the Artist's mobileSiteUrl field; the
 * ArtistParser owner is stored but never read here.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストをアーティストオブジェクトに代入する。
 *
 */
final class ArtistMobileSiteUrlListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistMobileSiteUrlListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.mobileSiteUrl = body;
    }
}
