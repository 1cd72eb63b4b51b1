/*
 * End-text listener that writes the element's text into createdAt of its Twitter object as the raw
 * string; the date is not parsed here, so its format is whatever the feed sends.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Twitter;

/**
 * 要素のテキストをTwitterオブジェクトに代入する。
 *
 */
final class TwitterCreatedAtListener implements EndTextElementListener {

    final TwitterParser owner;
    final Twitter twitter;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param twitter 対応するTwitterデータ
     */
    TwitterCreatedAtListener(TwitterParser owner, Twitter twitter) {
        this.owner = owner;
        this.twitter = twitter;
    }

    @Override
    public final void end(String body) {
        this.twitter.createdAt = body;
    }
}
