/*
 * Stores the text of a music element's title child as title on the MusicVideo shared by the
 * parser's listeners.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.MusicVideo;

/**
 * MusicVideoのtitleタグのリスナー.
 */
final class MusicVideoTitleListener implements EndTextElementListener {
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
    MusicVideoTitleListener(MusicVideoParser parser, MusicVideo video) {
        this.parser = parser;
        this.mVideo = video;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // A missing title leaves the field as clear() left it at the music start.
        mVideo.title = body;
    }
}
