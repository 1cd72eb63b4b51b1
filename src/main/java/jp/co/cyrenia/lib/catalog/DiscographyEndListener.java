/*
 * SAX end callback for a discography entry: it builds jacket image fields from the base URL and
 * hinban, then saves the entry.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndElementListener;
import android.text.TextUtils;

import jp.co.cyrenia.lib.data.Discography;

/**
 * ディスコグラフィのENDイベントを処理する。
 *
 */
final class DiscographyEndListener implements EndElementListener {

    final ArtistParser owner;
    final Discography discography;

    /**
     * コンストラクタ。
     * 
     * @param owner パーサ
     * @param discography ディスコグラフィ
     */
    DiscographyEndListener(ArtistParser owner, Discography discography) {
        this.owner = owner;
        this.discography = discography;
    }

    @Override
    public final void end() {
        // With an empty or null imageBaseUrl, the jacket fields are left as they are.
        if (!TextUtils.isEmpty(this.discography.imageBaseUrl)
            && !TextUtils.isEmpty(this.discography.imageBaseUrl)) {
            // Example: base "img" and hinban "X1" give jacketUrl "img/X1/jacket.jpg" and
            // jacketPath cacheDir + "/X1.jpg".
            this.discography.jacketUrl = this.discography.imageBaseUrl + "/"
                + this.discography.hinban + "/jacket.jpg";
            this.discography.jacketPath =
                this.owner.context.getApplicationContext().getCacheDir()
                    + "/" + this.discography.hinban + ".jpg";
        }
        // Runs whether or not jacket fields were set, so every entry is saved.
        ArtistParser.saveDiscography(this.owner, this.discography);
    }
}
