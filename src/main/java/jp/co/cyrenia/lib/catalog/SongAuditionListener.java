package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Song;

/**
 * SongのAuditionUrl.
 */
final class SongAuditionListener implements EndTextElementListener {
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
    SongAuditionListener(SongParser parser, Song song) {
        this.parser = parser;
        this.mSong = song;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // The last audition/android text inside the current music element wins.
        mSong.audition = body;
    }
}
