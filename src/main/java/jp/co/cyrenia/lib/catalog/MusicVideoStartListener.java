/*
 * At each music start tag, resets the shared MusicVideo and splits the id attribute into firstId
 * and secondId.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import java.util.regex.Pattern;

import jp.co.cyrenia.lib.data.MusicVideo;

import org.xml.sax.Attributes;

/**
 * MusicVideoのmusicタグの開始リスナー.
 */
final class MusicVideoStartListener implements StartElementListener {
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
    MusicVideoStartListener(MusicVideoParser parser, MusicVideo video) {
        this.parser = parser;
        this.mVideo = video;
    }

    /**
     * 開始タグ取得の実処理.
     * @param attributes 開始タグの属性
     */
    @Override
    public final void start(Attributes attributes) {
        // clear() runs before the id is read, so it cannot undo the ids set below.
        mVideo.clear();

        parser.currentItemId = attributes.getValue("id");

        if (parser.currentItemId != null) {
            // The pattern needs exactly one underscore with text on both sides, so "A1_B2" gives
            // firstId "A1" and secondId "B2". Ids such as "A1", "A1_B2_C3" or "_B2" go whole into
            // firstId and leave secondId as clear() left it.
            if (Pattern.matches("^[^_]+_[^_]+$", parser.currentItemId)) {
                // 「_」で区切られた2要素のパターン
                String[] splitStr = parser.currentItemId.split("_");
                mVideo.firstId = splitStr[0];
                mVideo.secondId = splitStr[1];
            } else {
                // 区切りのないパターン
                mVideo.firstId = parser.currentItemId;
            }
        }
    }
}
