package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Song;

/**
 * SongのJacketUrl.
 */
final class SongJacketListener implements EndTextElementListener {
    /**
     * 追加された曲.
     */
    final Song mSong;
    /**
     * パーサのインスタンス.
     */
    final SongParser parser;

    /**
     * @param parser SongParserのインスタンス
     * @param song Songのインスタンス
     */
    SongJacketListener(SongParser parser, Song song) {
        this.parser = parser;
        this.mSong = song;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // A non-empty value here is what makes the end listener set the thumbnail path.
        mSong.jacketUrl = body;
    }
}
