package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import java.util.regex.Pattern;

import jp.co.cyrenia.lib.data.Song;

import org.xml.sax.Attributes;

/**
 * Songのmusicタグの開始リスナー.
 */
final class SongStartListener implements StartElementListener {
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
    SongStartListener(SongParser parser, Song song) {
        this.parser = parser;
        this.mSong = song;
    }

    /**
     * 開始タグ取得の実処理.
     * @param attributes 開始タグの属性
     */
    @Override
    public final void start(Attributes attributes) {
        // The shared Song is reset so a field left out of this item is not taken from the previous
        // one.
        mSong.clear();

        parser.currentItemId = attributes.getValue("id");

        if (parser.currentItemId != null) {
            // "A123_05" gives discHinban "A123" and trackNo 5. Integer.parseInt
            // throws on a non-numeric second part such as "A123_x".
            if (Pattern.matches("^[^_]+_[^_]+$", parser.currentItemId)) {
                // 「_」で区切られた2要素のパターン
                String[] splitStr = parser.currentItemId.split("_");
                mSong.discHinban = splitStr[0];
                mSong.trackNo = Integer.parseInt(splitStr[1]);
            } else {
                // 区切りのないパターン
                mSong.discHinban = parser.currentItemId;
                // -1 marks an id with no track part. It is also the value the save step compares
                // against the stored track.
                mSong.trackNo = -1;
            }
        }
    }
}
