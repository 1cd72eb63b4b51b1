/*
 * SAX end-text callback that stores an element's text as the note of the Discography passed in;
 * the ArtistParser owner is held but not read.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Discography;

/**
 * 要素のテキストをDiscographyオブジェクトのnoteプロパティに代入する。
 *
 */
final class DiscographyNoteListener implements EndTextElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyNoteListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end(String body) {
        this.discography.note = body;
    }
}
