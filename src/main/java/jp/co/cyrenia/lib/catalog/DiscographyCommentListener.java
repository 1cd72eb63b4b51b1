/*
 * SAX end-text callback that stores an element's text as the comment of the Discography it was
 * built with. The owning parser is held but never read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのcommentプロパティに代入する。
 *
 */
final class DiscographyCommentListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyCommentListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.comment = body;
    }

}
