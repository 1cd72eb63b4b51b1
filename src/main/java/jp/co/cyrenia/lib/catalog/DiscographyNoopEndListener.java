/*
 * End-element callback that does nothing; the owning parser is stored but not used.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndElementListener;

/**
 * 要素の終了時に呼び出されるが、何も処理しない。
 *
 */
final class DiscographyNoopEndListener implements EndElementListener {

    final ArtistParser owner;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     */
    DiscographyNoopEndListener(ArtistParser owner) {
        this.owner = owner;
    }

    @Override
    public final void end() {
    }
}
