package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * ショップサイトのsiteタグの開始リスナー.
 * type属性からショップの種類を取得する.
 */
final class ShopTypeListener implements StartElementListener {
    /**
     * パーサのインスタンス.
     */
    final SongParser parser;

    /**
     * @param parser SongParserのインスタンス
     */
    ShopTypeListener(SongParser parser) {
        this.parser = parser;
    }

    /**
     * 開始タグ取得の実処理.
     * @param attributes 開始タグの属性
     */
    @Override
    public final void start(Attributes attributes) {
        // Only the two exact type values below change shopType. Any other value, or a missing
        // attribute, leaves shopType as the site text listener last reset it.
        String type = attributes.getValue("type");

        if (type != null) {
            if ("mora touch".equals(type)) {
                // " type "属性の値が mora touch の場合
                parser.shopType = "mora touch";
            } else if ("recochoku".equals(type)) {
                // " type "属性の値が recochoku の場合
                parser.shopType = "recochoku";
            }
        }
    }
}
