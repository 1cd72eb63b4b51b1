package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Twitter;

import org.xml.sax.Attributes;

/**
 * Twitter's StartElementListener for TAG_STATUS.
 * Creates a new tweet container.
 */
final class TwitterStartListener implements StartElementListener {
    /**
     * ツイートのステータス.
     */
    final Twitter status;
    /**
     * パーサのインスタンス.
     */
    final TwitterParser parser;

    /**
     * @param parser TwitterParserのインスタンス
     * @param twitter Twitterのインスタンス
     */
    TwitterStartListener(TwitterParser parser, Twitter twitter) {
        this.parser = parser;
        this.status = twitter;
    }

    /**
     * 開始タグ取得の実処理.
     * @param attributes 開始タグの属性
     */
    @Override
    public final void start(Attributes attributes) {
        // Each status starts from a cleared object, so a tag missing from this tweet cannot reuse
        // the previous tweet's value.
        status.clear();
    }
}
