/*
 * SAX end-text callback that stores the photo URL and points the Artist's photo cache path into
 * the app's cache directory.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Artist;

/**
 * 要素のテキストを写真URLとしてわたし、
 * キャッシュディレクトリ上のパスを写真のキャッシュパスとして設定する。
 * キャッシュファイル名は photo.jpgで決め打ちする。
 *
 */
final class ArtistPhotoListener implements EndTextElementListener {

    final ArtistParser owner;
    final Artist artist;

    /**
     * コンストラクタ。
     *
     * @param aOwner パーサ
     * @param aArtist アーティスト
     */
    ArtistPhotoListener(ArtistParser aOwner, Artist aArtist) {
        this.owner = aOwner;
        this.artist = aArtist;
    }

    @Override
    public final void end(String body) {
        this.artist.photoUrl = body;
        // The file name is fixed: with cache dir /c the path is always /c/photo.jpg, so every
        // artist gets the same cache path.
        this.artist.photoCachePath = this.owner.context.getApplicationContext().getCacheDir() + "/photo.jpg";
    }
}
