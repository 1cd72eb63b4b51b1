/*
 * Parses an artist XML feed with android.sax listeners and writes the result through the content
 * resolver. load() builds the element tree and binds each child of artist to a listener that fills
 * one shared Artist. It binds each child of discography/package to a listener that fills one
 * shared Discography. It then parses the stream and calls saveArtist only when parsing finishes
 * without an exception. The static helpers take the parser so code in this package can reach its
 * context, uri and discographyUri; both stamp created_at and updated_at on insert but only
 * updated_at on update.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyrenia.lib.data.Artist;
import jp.co.cyrenia.lib.data.Discography;
import jp.co.cyrenia.lib.error.CodedException;

import org.xml.sax.SAXException;

/**
 * Handles XML parsing of the Artist XML feed.
 */
public final class ArtistParser extends SyncTask {
    /**
     * URI for discography.
     */
    Uri discographyUri;

    /**
     * コンストラクタ.
     * @param context Context
     * @param accountName アカウント名
     * @param artistUri アーティストのデータベースUri
     * @param discogUri ディスコグラフィのデータベースUri
     */
    public ArtistParser(Context context, String accountName, Uri artistUri, Uri discogUri) {
        // The account name goes to SyncTask, while context and uri are inherited fields read by
        // saveArtist, load and the listeners, so they are set before any of those runs.
        super(accountName);

        this.context = context;
        this.uri = artistUri;
        this.discographyUri = discogUri;
    }

    /**
     * アーティスト情報をローカルのデータベースに保存する.
     * レコードがなければ追加し、あれば更新する.
     * @param parser ArtistParserのインスタンス
     * @param artist Artistのインスタンス
     */
    static void saveArtist(ArtistParser parser, Artist artist) {
        // No selection is given, so the count covers every row the artist uri exposes: any
        // existing row means update, none means insert.
        final Cursor cursor = parser.context.getContentResolver()
                .query(parser.uri, new String[] {"_id"}, null, null, null);
        final int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        final long now = System.currentTimeMillis();
        final ContentValues values = artist.toValues();
        if (count == 0) {
            values.put("created_at", Long.valueOf(now));
            values.put("updated_at", Long.valueOf(now));
            parser.context.getContentResolver().insert(parser.uri, values);
        } else {
            values.put("updated_at", Long.valueOf(now));
            // With no selection, the update rewrites every row behind the artist uri, so that uri
            // is treated as holding the single artist record.
            parser.context.getContentResolver().update(parser.uri, values, null, null);
        }
    }

    /**
     * ディスコグラフィをローカルのデータベースに保存する.
     * 同じ品番のレコードがなければ追加し、あれば更新する.
     * @param parser ArtistParserのインスタンス
     * @param discography Discographyのインスタンス
     */
    static void saveDiscography(ArtistParser parser, Discography discography) {
        // Matching is by hinban; if several rows share one, only the first returned row's _id is
        // used below.
        final Cursor cursor = parser.context.getContentResolver()
                .query(parser.discographyUri, new String[] {"_id"}, "hinban=?", new String[] {discography.hinban}, null);
        final int count = cursor.getCount();
        long id = -1L;
        if (count > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        final long now = System.currentTimeMillis();
        final ContentValues values = discography.toContentValues();
        if (count == 0) {
            values.put("created_at", Long.valueOf(now));
            values.put("updated_at", Long.valueOf(now));
            parser.context.getContentResolver().insert(parser.discographyUri, values);
        } else {
            // 更新時はこれらの列を上書きしない.
            values.remove("comment");
            values.remove("tieup");
            values.remove("privilege");
            values.remove("onlineshop");
            // created_at is not put here, so the time stored at insert survives the update.
            values.put("updated_at", Long.valueOf(now));
            // Only the matched row changes; for example, hinban "ABC" found at _id 7 updates
            // discographyUri/7 and leaves the other rows alone.
            final Uri uri = ContentUris.withAppendedId(parser.discographyUri, id);
            parser.context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * @see SyncTask#load()
     * @throws CodedException エラー
     */
    @Override
    public final void load() throws CodedException {
        // Top-level element.
        final RootElement root = new RootElement("artist");

        // 作成用.
        final Artist artist = new Artist();

        // artistタグ.
        root.setStartElementListener(new ArtistIdAttributeListener(this, artist));
        root.setEndElementListener(new DiscographyNoopEndListener(this));

        // Each text listener fires at the end of its element with that element's text, so a field
        // absent from the feed keeps the value the new Artist already had.
        root.getChild("active").setEndTextElementListener(new ArtistActiveListener(this, artist));
        root.getChild("art_ascii").setEndTextElementListener(new ArtistAsciiNameListener(this, artist));
        root.getChild("art_ja").setEndTextElementListener(new ArtistNameListener(this, artist));
        root.getChild("art_en").setEndTextElementListener(new ArtistEnNameListener(this, artist));
        root.getChild("art_kana").setEndTextElementListener(new ArtistNameKanaListener(this, artist));
        root.getChild("label").setEndTextElementListener(new ArtistLabelListener(this, artist));
        root.getChild("label_name").setEndTextElementListener(new ArtistLabelNameListener(this, artist));
        // art_dir under artist and art_dir under package, bound further down, are separate element
        // paths, and each goes only to its own listener.
        root.getChild("art_dir").setEndTextElementListener(new ArtistDirListener(this,  artist));
        root.getChild("photo").setEndTextElementListener(new ArtistPhotoListener(this, artist));
        root.getChild("biography").setEndTextElementListener(new ArtistProfileListener(this, artist));

        // Only package elements nested as artist/discography/package are matched; a package
        // anywhere else in the feed is ignored.
        final Element packagee =
            root.getChild("discography").getChild("package");


        // discographyタグ.
        final Discography disc = new Discography();

        // One Discography instance serves every listener below and every package element, so
        // values carry from one package to the next unless a listener replaces them.
        packagee.setStartElementListener(new DiscographyHinbanAttributeListener(this, disc));
        packagee.setEndElementListener(new DiscographyEndListener(this, disc));
        packagee.getChild("title_ja").setEndTextElementListener(new DiscographyTitleListener(this, disc));
        packagee.getChild("title_en").setEndTextElementListener(new DiscographyTitleEnListener(this, disc));
        packagee.getChild("title_kana").setEndTextElementListener(new DiscographyTitleKanaListener(this, disc));
        packagee.getChild("release").setEndTextElementListener(new DiscographyReleaseDateListener(this, disc));
        packagee.getChild("price").setEndTextElementListener(new DiscographyPriceListener(this, disc));
        packagee.getChild("price_extax").setEndTextElementListener(new DiscographyPriceExTaxListener(this, disc));
        packagee.getChild("kubun").setEndTextElementListener(new DiscographyMediaTypeListener(this, disc));
        packagee.getChild("catchcopy").setEndTextElementListener(new DiscographyCatchcopyListener(this, disc));
        packagee.getChild("art_dir").setEndTextElementListener(new DiscographyImageBaseUrlListener(this, disc));

        try {
            InputStream stream = this.openStream();
            // The inner finally closes the stream even when Xml.parse throws, and the exception
            // still reaches the outer catches.
            try {
                Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
            } finally {
                stream.close();
            }
            // The artist row is saved once the artist element has ended, with every field read.
            saveArtist(this, artist);
        } catch (IOException e) {
            // Failures map to codes: -1 for I/O, -2 for malformed XML, -9 for anything else,
            // including runtime errors from listeners or saveArtist.
            throw new CodedException(-1, e);
        } catch (SAXException e) {
            throw new CodedException(-2, e);
        } catch (java.lang.AssertionError e) {
            // AssertionError is an Error rather than an Exception, so it needs its own catch to be
            // mapped to -9 instead of escaping.
            throw new CodedException(-9, e);
        } catch (Exception e) {
            throw new CodedException(-9, e);
        }
    }
}
