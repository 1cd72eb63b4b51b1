/*
 * SAX end-text callback that stores an element's text as the comment of the Artist it was built
 * with; the ArtistParser owner is kept but not read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストを、Artistオブジェクトのcommentプロパティーに代入する。
 *
 */
final class ArtistCommentListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistCommentListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    /**
     * A later matching element replaces the stored comment.
     */
    @Override
    public final void end(String body) {
        this.artist.comment = body;
    }

}
