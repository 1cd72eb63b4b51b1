/*
 * Parses a music video XML feed with android.sax listeners. load() binds the music element and its
 * title, art_ja, jacket and audition/android children to listeners that all fill one shared
 * MusicVideo. The end listener saves that MusicVideo when it has a second id and an audition URL.
 * The package-visible fields are the state those listeners share during one parse: currentItemId
 * from the start listener, and insertCount, index and tableCleared from the end listener.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.Context;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.data.MusicVideo;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

/**
 * Handles XML parsing of the XML feed for Music Video.
 */
public final class MusicVideoParser extends SyncTask {

    /**
     * アーティストID.
     */
    private String artistId;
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
     * コンストラクタ.
     * @param context Context
     * @param accountName Account name
     * @param uri Db Uri
     */
    public MusicVideoParser(Context context, String accountName, Uri uri) {
        super(accountName);

        this.context = context;
        this.uri = uri;
        // A new parser starts at position 0 with the table not yet cleared, so the first saved
        // item is compared against the first stored row.
        insertCount = 0;
        index = 0;
        tableCleared = false;

        this.artistId = this.context.getString(R.string.artist_id);
    }

    /**
     * @see SyncTask#load()
     * @throws CodedException もしエラーが発生したら
     */
    @Override
    public final void load() throws CodedException {
        // Top-level element.
        final RootElement root = new RootElement("sp_video_list");

        // 作成用.
        final MusicVideo musicVideo = new MusicVideo();

        // Only music elements directly under sp_video_list are handled.
        final Element music =
            root.getChild("music");

        music.setStartElementListener(new MusicVideoStartListener(this, musicVideo));
        music.setEndElementListener(new MusicVideoEndListener(this, musicVideo));
        music.getChild("title").setEndTextElementListener(new MusicVideoTitleListener(this, musicVideo));
        music.getChild("art_ja").setEndTextElementListener(new MusicVideoArtistListener(this, musicVideo));
        music.getChild("jacket").setEndTextElementListener(new MusicVideoJacketListener(this, musicVideo));
        // audition/android is a nested path, so an audition element without an android child
        // leaves auditionUrl as clear() left it.
        music.getChild("audition").getChild("android").setEndTextElementListener(new MusicVideoAuditionListener(this, musicVideo));

        try {
            InputStream stream = this.openStream();
            // Records are saved during the parse itself, so items that ended before an error stay
            // written even though load then throws.
            try {
                Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
            } finally {
                stream.close();
            }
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
        }
    }
}
