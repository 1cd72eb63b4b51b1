/*
 * SAX end-text callback that stores the element's text in the Twitter object's text field; the
 * parser owner is kept but unused.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Twitter;

/**
 * 要素のテキストをTwitterオブジェクトに代入する。
 *
 */
final class TwitterTextListener implements EndTextElementListener {

    final TwitterParser owner;
    final Twitter twitter;

    /**
     * コンストラクタ。
     *
     * @param aOwner パーサ
     * @param aTwitter 対応するTwitterデータ
     */
    TwitterTextListener(TwitterParser aOwner, Twitter aTwitter) {
        this.owner = aOwner;
        this.twitter = aTwitter;
    }

    @Override
    public final void end(String body) {
        // substring from 0 to the full length yields the whole body unchanged.
        this.twitter.text = body.substring(0, body.length());
    }
}
