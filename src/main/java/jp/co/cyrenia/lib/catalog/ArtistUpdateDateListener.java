/*
 * SAX end-text callback that stores the update date and then saves the Artist through the owning
 * parser.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 終了要素を処理するハンドラです。
 * テキストを代入した後、アーティストを保存する。
 *
 */
final class ArtistUpdateDateListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param artist アーティスト
     */
    ArtistUpdateDateListener(ArtistParser owner, Artist artist) {
        this.owner = owner;
        this.artist = artist;
    }

    @Override
    public final void end(String body) {
        this.artist.updateDate = body;
        // Saving happens here, so any Artist field whose element ends after this one is still
        // unset when saveArtist runs.
        ArtistParser.saveArtist(this.owner, this.artist);
    }
}
