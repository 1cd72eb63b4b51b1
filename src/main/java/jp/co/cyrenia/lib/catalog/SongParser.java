/*
 * Parses a song XML feed with android.sax listeners. load() binds music and its title, art_ja,
 * package_ja, jacket and audition/android children to listeners that fill one shared Song, which
 * the end listener saves. shopType passes the site type between two listeners on the same
 * shop_site/sound/site element. The start listener records the type attribute, and the text
 * listener reads it to choose the URL field and then resets it.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.Context;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

/**
 * Handles XML parsing of the Song XML feed.
 */
public final class SongParser extends SyncTask {
    /**
     * Holds the id attribute of the current music element.
     */
    String currentItemId;
    /**
     * Counts how many items were written to the local provider.
     */
    int insertCount;
    /**
     * ローカルのデータベースの該当テーブルにのレコード数.
     */
    int index;
    /**
     * フラグ：テーブルがクリア済みならtrue、未ならfalse.
     */
    boolean tableCleared;
    /**
     * ショップの種類.
     */
    String shopType;

    /**
     * コンストラクタ.
     * @param context Context
     * @param accountName アカウント名
     * @param uri Db Uri
     */
    public SongParser(Context context, String accountName, Uri uri) {
        super(accountName);

        this.context = context;
        this.uri = uri;
        insertCount = 0;
        index = 0;
        tableCleared = false;
        // "none" matches neither shop name, so a site URL read without a recognised type attribute
        // is dropped.
        shopType = "none";
    }

    /**
     * @see SyncTask#load()
     * @throws CodedException もしエラーが発生したら
     */
    @Override
    public final void load() throws CodedException {
        // Top-level element.
        final RootElement root = new RootElement("sp_song_list");

        // 作成用.
        final Song song = new Song();

        final Element music =
            root.getChild("music");

        music.setStartElementListener(new SongStartListener(this, song));
        music.setEndElementListener(new SongEndListener(this, song));
        music.getChild("title").setEndTextElementListener(new SongTitleListener(this, song));
        music.getChild("art_ja").setEndTextElementListener(new SongArtistListener(this, song));
        music.getChild("package_ja").setEndTextElementListener(new SongPackageListener(this, song));
        music.getChild("jacket").setEndTextElementListener(new SongJacketListener(this, song));

        // Shop URLs are read only from music/shop_site/sound/site; site elements elsewhere are
        // ignored.
        final Element shop = music.getChild("shop_site").getChild("sound");

        // Both listeners sit on the same site element, and its start fires before its text end, so
        // each URL is routed by its own element's type attribute.
        shop.getChild("site").setStartElementListener(new ShopTypeListener(this));
        music.getChild("audition").getChild("android").setEndTextElementListener(new SongAuditionListener(this, song));
        shop.getChild("site").setEndTextElementListener(new SongShopSiteListener(this, song));

        // The stream is declared outside the try so the finally can close it; it stays null if
        // openStream throws.
        InputStream stream = null;
        try {
            stream = this.openStream();
            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (IOException e) {
            // -1 for I/O, -2 for malformed XML, -9 for anything else, including AssertionError,
            // which is not an Exception.
            throw new CodedException(-1, e);
        } catch (SAXException e) {
            throw new CodedException(-2, e);
        } catch (java.lang.AssertionError e) {
            throw new CodedException(-9, e);
        } catch (Exception e) {
            throw new CodedException(-9, e);
        } finally {
            if (stream != null) {
                try {
                    // The finally runs after a catch has thrown its CodedException, and a failed
                    // close is swallowed so it does not replace that exception.
                    stream.close();
                } catch (IOException e) {
                    // Nothing more can be done when closing the stream fails.
                }
            }
        }
    }
}
