/*
 * SAX end-text callback that sets the Twitter image URL and, when that URL is not empty, also sets
 * a cache file path.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Twitter;

/**
 * 要素のテキストを画像URLとして設定し、空でなければキャッシュファイルパスも設定する。
 *
 */
final class TwitterIdCacheListener implements EndTextElementListener {

    final TwitterParser owner;
    final Twitter twitter;

    /**
     * コンストラクタ。
     * 
     * @param owner Parser
     * @param twitter Twitterデータ
     */
    TwitterIdCacheListener(TwitterParser owner, Twitter twitter) {
        this.owner = owner;
        this.twitter = twitter;
    }

    @Override
    public final void end(String body) {
        this.twitter.imageUrl = body;
        // An empty body leaves imageCachePath unchanged.
        if (body.length() > 0) {
            String small = TwitterParser.lastPathSegment(body);
            // The account index is prefixed so accounts don't share files: index 0 with last
            // segment "p.png" gives cacheDir + "/0.p.png".
            this.twitter.imageCachePath = this.owner.context.getApplicationContext().getCacheDir()
                + "/" + this.owner.accountIndex + "." + small;
        }
    }
}
