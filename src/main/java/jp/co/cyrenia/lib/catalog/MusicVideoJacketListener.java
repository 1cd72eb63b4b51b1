/*
 * Stores the text of a music element's jacket child as jacketUrl on the MusicVideo shared by the
 * parser's listeners.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.MusicVideo;

/**
 * MusicVideoのjacketタグのリスナー.
 */
final class MusicVideoJacketListener implements EndTextElementListener {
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
    MusicVideoJacketListener(MusicVideoParser parser, MusicVideo video) {
        this.parser = parser;
        this.mVideo = video;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // Unlike the audition URL, a missing or empty jacket does not stop MusicVideoEndListener
        // from saving the record.
        mVideo.jacketUrl = body;
    }
}
