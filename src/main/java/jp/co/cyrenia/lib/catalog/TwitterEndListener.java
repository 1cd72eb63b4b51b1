package jp.co.cyrenia.lib.catalog;

import android.content.ContentValues;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Twitter;

/**
 * Twitter EndElementListener for TAG_STATUS.
 * Writes a tweet to the Provider.
 */
final class TwitterEndListener implements EndElementListener {
    /**
     * ツイートのステータス.
     */
    final Twitter status;
    /**
     * パーサのインスタンス.
     */
    final TwitterParser parser;

    /**
     * @param parser TwitterParser
     * @param twitter Twitterのインスタンス
     */
    TwitterEndListener(TwitterParser parser, Twitter twitter) {
        this.parser = parser;
        this.status = twitter;
    }

    /**
     * 終了タグ取得の実処理.
     */
    @Override
    public final void end() {
        // The account index is set at the end, after the clear on start. Every row therefore
        // carries this parser's account, which the constructor's delete and the count query filter
        // on.
        status.accountIndex = parser.accountIndex;
        System.currentTimeMillis();

        final ContentValues values = status.toValues();

        // INSERT
        parser.context.getContentResolver().insert(parser.uri, values);
        // Every status is inserted with no lookup for an existing row. A page that inserts zero
        // rows stops further loading.
        parser.insertCount++;
    }
}
