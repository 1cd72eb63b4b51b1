/*
 * Stores the text of a music element's audition/android child as auditionUrl on the MusicVideo
 * shared by the parser's listeners.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.MusicVideo;

/**
 * MusicVideoのaudition/androidタグのリスナー.
 */
final class MusicVideoAuditionListener implements EndTextElementListener {
    /**
     * 解析中のミュージックビデオ.
     */
    final MusicVideo mVideo;
    /**
     * パーサのインスタンス.
     */
    final MusicVideoParser parser;

    /**
     * @param parser MusicVideoParserのインスタンス
     * @param video MusicVideoのインスタンス
     */
    MusicVideoAuditionListener(MusicVideoParser parser, MusicVideo video) {
        this.parser = parser;
        this.mVideo = video;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // MusicVideoEndListener saves a record only when this value is non-null and non-empty, so
        // a missing or empty element drops the video.
        mVideo.auditionUrl = body;
    }
}
