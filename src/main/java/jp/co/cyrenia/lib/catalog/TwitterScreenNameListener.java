/*
 * SAX end-text callback that puts the element's text into the screenName field of its Twitter
 * object. The owning TwitterParser is stored but not read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Twitter;

/**
 * 要素のテキストをTwitterオブジェクトに代入する。
 *
 */
final class TwitterScreenNameListener implements EndTextElementListener {

    final TwitterParser owner;
    final Twitter twitter;

    /**
     * コンストラクタ。
     * 
     * @param owner Parser
     * @param twitter Twitterデータ
     */
    TwitterScreenNameListener(TwitterParser owner, Twitter twitter) {
        this.owner = owner;
        this.twitter = twitter;
    }

    @Override
    public final void end(String body) {
        this.twitter.screenName = body;
    }
}
