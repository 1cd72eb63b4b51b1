/*
 * Stores the text of each shop_site/sound/site element as the shared Song's mora or recochoku URL,
 * chosen by the type ShopTypeListener saved on the parser.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Song;

/**
 * ショップサイトのURLのリスナー.
 *
 */
final class SongShopSiteListener implements EndTextElementListener {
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
    SongShopSiteListener(SongParser parser, Song song) {
        this.parser = parser;
        this.mSong = song;
    }

    /**
     * 終了タグ取得の実処理.
     * @param body コールバックされてきたときのテキスト内容
     */
    @Override
    public final void end(String body) {
        // Only "mora touch" and "recochoku" choose a field; for example, site type "recochoku"
        // with text u sets recochokuUrl to u, and any other type drops the text.
        if (parser.shopType != null) {
            if (parser.shopType.equals("mora touch")) {
                mSong.moraUrl = body;
            } else if (parser.shopType.equals("recochoku")) {
                mSong.recochokuUrl = body;
            }
        }
        // 初期化.
        parser.shopType = "none";
    }
}
