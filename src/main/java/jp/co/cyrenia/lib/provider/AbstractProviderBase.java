/*
 * Serves fifteen SQLite tables through the ContentProvider calls query, insert, update, delete and
 * getType, and leaves URI parsing and row-URI building to a subclass. Each of these five calls
 * first asks matchUri for an integer code and switches on it. Codes come in pairs, one pair per
 * table, and the table name, MIME type and row-URI builder are all chosen from that code. Every
 * database access goes through the helper stored in onCreate, so the system's onCreate call must
 * come first. Reads attach the request URI to the returned cursor, and writes call notifyChange so
 * observers of those cursors hear about changes: insert on the new row's URI, update and delete on
 * the URI as passed.
 */
package jp.co.cyrenia.lib.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Subclasses supply matchUri and the fourteen row-URI builders; this class holds all the SQL and
 * the table names. Its switch statements all assume the same code numbering, with artist at 1 and
 * 2 and blogtwo at 29 and 30.
 */
public abstract class AbstractProviderBase extends ContentProvider {

    /**
     * URI マッチャ
     * Odd codes address a whole table, the following even code a single row of it.
     */
    public abstract int matchUri(Uri uri);

    /**
     * insert calls this with the rowid from SQLiteDatabase.insert for code 3, and returns and
     * notifies the URI it builds. The artist table has no such builder, because code 1 appends the
     * rowid to the request URI itself.
     */
    public abstract Uri buildInformationUri(long id);

    /**
     * Gives the URI that insert returns and notifies for a new media row (code 5), from the rowid
     * just produced.
     */
    public abstract Uri buildMediaUri(long id);

    /**
     * Gives the URI for a new discography row (code 7), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildDiscographyUri(long id);

    /**
     * Gives the URI for a new clip row (code 9), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildClipUri(long id);

    /**
     * Gives the URI for a new disc row (code 11), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildDiscUri(long id);

    /**
     * Gives the URI for a new twitter row (code 13), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildTwitterUri(long id);

    /**
     * Gives the URI for a new live row (code 15), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildLiveUri(long id);

    /**
     * Gives the URI for a new bbs row (code 17), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildBbsUri(long id);

    /**
     * Gives the URI for a new kouen row (code 19), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildKouenUri(long id);

    /**
     * Gives the URI for a new musicvideo row (code 21), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildMusicVideoUri(long id);

    /**
     * Gives the URI for a new kouendetail row (code 23), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildKouenDetailUri(long id);

    /**
     * Gives the URI for a new song row (code 25), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildSongUri(long id);

    /**
     * Gives the URI for a new blog row (code 27), which insert returns and passes to notifyChange.
     */
    public abstract Uri buildBlogUri(long id);

    /**
     * Gives the URI for a new blogtwo row (code 29), which insert returns and passes to
     * notifyChange.
     */
    public abstract Uri buildBlogTwoUri(long id);

    /**
     * Set once in onCreate and read by every data call to get a readable or writable database. A
     * call that arrives before onCreate would dereference null here.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Does no database work beyond fetching the helper, and reports success unconditionally by
     * returning true.
     */
    @Override
    public boolean onCreate() {
        // The helper comes from ArtistPlusDatabaseHelper.getInstance with the provider's context.
        // All fifteen tables named below are reached through it.
        this.dbHelper = ArtistPlusDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Builds a fresh SQLiteQueryBuilder per call, bound to the table the code selects. Odd codes
     * read the whole table under the caller's selection. Even codes also restrict _id to the URI's
     * second path segment. The projection, selection, selection arguments and sort order pass
     * through unchanged, and grouping and having are never used.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // Being final, id must be assigned exactly once on every branch, which is why the table
        // codes assign null explicitly instead of leaving it unset.
        final String id;
        SQLiteQueryBuilder builder = null;
        // Stays null when matchUri returns a code outside 1 to 30, because the switch has no
        // default. That null is what query returns for unknown URIs.
        Cursor cursor = null;

        switch (matchUri(uri)) {
            // Table-wide artist read: only the caller's selection and selectionArgs decide which
            // rows come back.
            case 1:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("artist");
                // TextUtils.isEmpty(null) is true, so for a table code this block adds nothing.
                // The same holds in every odd case below.
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                // The two nulls are groupBy and having; no limit is passed, so the whole matching
                // result set is returned.
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // getPathSegments().get(1) is the second segment of the path. For a path of
                // artist/5 it yields "5". A URI with fewer than two segments throws
                // IndexOutOfBoundsException here rather than returning null.
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("artist");
                // An empty second segment (a path such as artist//) skips the restriction, so the
                // query then covers the whole table.
                if (!TextUtils.isEmpty(id)) {
                    // appendWhereEscapeString quotes the id with sqlEscapeString, so "5" becomes
                    // _id='5' and a quote inside the id is doubled. The builder then ANDs this
                    // fragment with the caller's selection, so both must hold.
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 3 and 4 read the information table exactly as 1 and 2 read artist. Only the
            // table name differs.
            case 3:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("information");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 4:
                // Same second-segment rule as the artist row read; the table's name in the path is
                // not checked here, only the code matchUri returned.
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("information");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Table-wide media read, filtered only by the caller's selection.
            case 5:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("media");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 6:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("media");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 7 and 8 serve the discography table.
            case 7:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("discography");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 8:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("discography");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 9 and 10 serve the clip table.
            case 9:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("clip");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 10:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("clip");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 11 and 12 serve the disc table.
            case 11:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("disc");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 12:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("disc");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 13 and 14 serve the twitter table.
            case 13:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("twitter");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 14:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("twitter");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 15 and 16 serve the live table.
            case 15:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("live");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 16:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("live");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 17 and 18 serve the bbs table.
            case 17:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("bbs");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 18:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("bbs");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            // Codes 19 and 20 serve the kouen table.
            case 19:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("kouen");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 20:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("kouen");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            // Codes 21 and 22 serve the musicvideo table.
            case 21:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("musicvideo");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 22:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("musicvideo");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            // Codes 23 and 24 serve the kouendetail table.
            case 23:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("kouendetail");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 24:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("kouendetail");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            // Codes 25 and 26 serve the song table.
            case 25:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("song");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 26:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("song");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            // Codes 27 and 28 serve the blog table.
            case 27:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("blog");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 28:
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("blog");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            // Codes 29 and 30 serve the blogtwo table, the last pair the switch knows.
            case 29:
                id = null;
                builder = new SQLiteQueryBuilder();
                builder.setTables("blogtwo");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=" + id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 30:
                // Row read on blogtwo; after this case, control reaches the notification step with
                // a cursor for any code from 1 to 30.
                id = uri.getPathSegments().get(1);
                builder = new SQLiteQueryBuilder();
                builder.setTables("blogtwo");
                if (!TextUtils.isEmpty(id)) {
                    builder.appendWhere("_id=");
                    builder.appendWhereEscapeString(id);
                }
                cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
        }

        // Registers the request URI, not the table URI, on the cursor. A notifyChange on that URI,
        // or on a URI it descends from, lets the cursor's observers know to re-query. For codes
        // outside the switch the null check skips this, and nothing is registered.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        // May be null. Callers must handle that for URIs whose code is outside 1 to 30.
        return cursor;
    }

    /**
     * Maps each code to a MIME type: odd codes give a vnd.android.cursor.dir type for a set of
     * rows, and even codes give a vnd.android.cursor.item type for one row. Unlike query, an
     * unknown code throws instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        switch (matchUri(uri)) {
            case 1:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.artist";
            case 2:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.artist";
            case 3:
                // The subtype suffix is not always the table name. Codes 3 and 4 say info for the
                // information table, and codes 29 and 30 say blog2 for blogtwo, so anything
                // matching on these strings must use the suffixes written here.
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.info";
            case 4:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.info";
            case 5:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.media";
            case 6:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.media";
            case 7:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.discography";
            case 8:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.discography";
            case 9:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.clip";
            case 10:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.clip";
            case 11:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.disc";
            case 12:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.disc";
            case 13:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.twitter";
            case 14:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.twitter";
            case 15:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.live";
            case 16:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.live";
            case 17:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.bbs";
            case 18:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.bbs";
            case 19:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.kouen";
            case 20:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.kouen";
            case 21:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.musicvideo";
            case 22:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.musicvideo";
            case 23:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.kouendetail";
            case 24:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.kouendetail";
            case 25:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.song";
            case 26:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.song";
            case 27:
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.blog";
            case 28:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.blog";
            case 29:
                // blog2 here corresponds to the blogtwo table used by query, insert, update and
                // delete.
                return "vnd.android.cursor.dir/jp.co.cyrenia.artistplus.blog2";
            case 30:
                return "vnd.android.cursor.item/jp.co.cyrenia.artistplus.blog2";
            default:
                // Any code outside 1 to 30 lands here, so getType fails loudly for a URI that
                // query would merely answer with null.
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    /**
     * Accepts only the odd, table-wide codes. A row URI such as code 2 reaches the default and
     * throws, so a new row is always added to a table, never at a chosen id. On success it returns
     * the new row's URI and notifies that URI; on a failed insert it returns null without
     * notifying.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // rowId starts at 0 and u at null. Each table code sets u to the new row's URI; a failed
        // insert returns null and sends no notification.
        long rowId = 0;
        Uri u = null;
        switch (matchUri(uri)) {
            case 1:
                // The caller's values are copied into a new ContentValues, and a null argument
                // becomes an empty set, so the insert below never receives null. The same step
                // opens every case in this switch.
                ContentValues artistValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase Artistdb = dbHelper.getWritableDatabase();
                // The null second argument is the nullColumnHack, so no column is filled in
                // automatically when the values are empty.
                rowId = Artistdb.insert("artist", null,
                        artistValues);
                // SQLiteDatabase.insert reports failure with -1. Returning here skips both the URI
                // building and the notification.
                if (rowId < 0) {
                    return null;
                }
                // Appends the rowid as a new last path segment of the request URI itself. For
                // example, rowid 12 turns a path of artist into artist/12. The result therefore
                // depends on how the caller spelled the table URI, unlike the builder calls used
                // by every other table.
                u = ContentUris.withAppendedId(uri, rowId);

                break;
            case 3:
                ContentValues informationValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase informationDb = dbHelper.getWritableDatabase();

                rowId = informationDb.insert("information",
                        null, informationValues);
                if (rowId < 0) {
                    return null;
                }
                // Row URIs for all tables except artist come from the subclass builders, so their
                // form is set by the subclass, not by the request URI.
                u = buildInformationUri(rowId);

                break;
            case 5:
                ContentValues mediaValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase mediaDb = dbHelper.getWritableDatabase();

                rowId = mediaDb.insert("media",
                        null, mediaValues);
                if (rowId < 0) {
                    return null;
                }
                // Same flow as information: copy the values, insert, stop on -1, then build the
                // row URI for the media table.
                u = buildMediaUri(rowId);

                break;
            case 7:
                ContentValues discographyValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase discographyDb = dbHelper.getWritableDatabase();

                rowId = discographyDb.insert("discography",
                        null, discographyValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildDiscographyUri(rowId);

                break;
            case 9:
                ContentValues clipValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase clipDb = dbHelper.getWritableDatabase();

                rowId = clipDb.insert("clip",
                        null, clipValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildClipUri(rowId);

                break;
            case 11:
                ContentValues discValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase discDb = dbHelper.getWritableDatabase();

                rowId = discDb.insert("disc",
                        null, discValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildDiscUri(rowId);

                break;
            case 13:
                ContentValues twitterValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase twitterDb = dbHelper.getWritableDatabase();

                rowId = twitterDb.insert("twitter",
                        null, twitterValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildTwitterUri(rowId);

                break;
            case 15:
                ContentValues liveValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase liveDb = dbHelper.getWritableDatabase();

                rowId = liveDb.insert("live",
                        null, liveValues);
                if (rowId < 0) {
                    return null;
                }
                // Live rows follow the same path, with the URI taken from buildLiveUri.
                u = buildLiveUri(rowId);

                break;
            case 17:
                ContentValues bbsValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase bbsDb = dbHelper.getWritableDatabase();

                rowId = bbsDb.insert("bbs",
                        null, bbsValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildBbsUri(rowId);

                break;
            case 19:
                ContentValues kouenValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase kouenDb = dbHelper.getWritableDatabase();

                rowId = kouenDb.insert("kouen",
                        null, kouenValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildKouenUri(rowId);

                break;
            case 21:
                ContentValues musicVideoValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase musicVideoDb = dbHelper.getWritableDatabase();

                rowId = musicVideoDb.insert("musicvideo",
                        null, musicVideoValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildMusicVideoUri(rowId);

                break;
            case 23:
                ContentValues kouenDetailValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase kouenDetailDb = dbHelper.getWritableDatabase();

                rowId = kouenDetailDb.insert("kouendetail",
                        null, kouenDetailValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildKouenDetailUri(rowId);

                break;
            case 25:
                ContentValues songValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase songDb = dbHelper.getWritableDatabase();

                rowId = songDb.insert("song",
                        null, songValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildSongUri(rowId);

                break;
            case 27:
                ContentValues blogValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase blogDb = dbHelper.getWritableDatabase();

                rowId = blogDb.insert("blog",
                        null, blogValues);
                if (rowId < 0) {
                    return null;
                }
                u = buildBlogUri(rowId);

                break;
            case 29:
                ContentValues blogTwoValues = (values != null) ? new ContentValues(values)
                        : new ContentValues();

                SQLiteDatabase blogTwoDb = dbHelper.getWritableDatabase();

                rowId = blogTwoDb.insert("blogtwo",
                        null, blogTwoValues);
                if (rowId < 0) {
                    return null;
                }
                // Last table case; every successful branch above leaves u non-null before the
                // break.
                u = buildBlogTwoUri(rowId);

                break;

            // Reached by every even code as well as unknown codes, so inserting through a row URI
            // throws instead of creating a row.
            default:
                throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Every path that reaches this check has set u, because failures return early and unknown
        // codes throw. Observers registered on the table URI hear about the change only if that
        // URI is an ancestor of the new row URI.
        if (u != null) {
            getContext().getContentResolver().notifyChange(u, null);
        }

        // Null only from the early returns on a failed insert.
        return u;
    }

    /**
     * Deletes rows from the coded table and returns how many went. Each even code reads the row id
     * and then falls into its odd partner's body, so one body serves both the table-wide and the
     * single-row form. The table code leaves id null and deletes whatever the caller's clause
     * selects.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Stays 0 for codes outside 1 to 30, which have no case and no default here.
        int count = 0;
        String id = null;
        SQLiteDatabase db = null;
        switch (matchUri(uri)) {
            // For code 2 the id is the second path segment, exactly as in query. Entering at case
            // 1 instead leaves id null from its declaration.
            case 2:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 1:
                // Turning null into an empty string lets the id step below test and concatenate
                // without null checks.
                if (where == null) {
                    where = "";
                }
                // The writable database is opened only for matched codes, so an unknown code never
                // opens it.
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    // The row restriction is ANDed onto the caller's clause. For example, where
                    // "flag=?" with id 7 becomes "(flag=?) and (_id='7')" and whereArgs still bind
                    // to the caller's placeholders. Without a caller clause it is just
                    // "(_id='7')".
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }
                // SQLiteDatabase adds no WHERE for an empty clause. A table URI with no caller
                // clause therefore deletes every row in artist and returns that count.
                count = db.delete("artist", where,
                        whereArgs);
                break;

            // Information uses the same fallthrough: code 4 captures the id, and code 3 runs the
            // shared body.
            case 4:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 3:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                // Deletes from information under the combined clause. For code 4 with no caller
                // clause, that is just the quoted id match.
                count = db.delete("information", where, whereArgs);
                break;

            // Media pair: code 6 narrows to one _id, and code 5 deletes by the caller's clause
            // alone.
            case 6:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 5:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("media", where, whereArgs);
                break;

            // Discography pair, with the same shape as the artist case.
            case 8:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 7:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("discography", where, whereArgs);
                break;

            // Clip pair, with the same shape.
            case 10:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 9:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("clip", where, whereArgs);
                break;

            // Disc pair, with the same shape.
            case 12:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 11:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("disc", where, whereArgs);
                break;

            // Twitter pair, with the same shape.
            case 14:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 13:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("twitter", where, whereArgs);
                break;

            // Live pair, with the same shape.
            case 16:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 15:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("live", where, whereArgs);
                break;

            // Bbs pair, with the same shape.
            case 18:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 17:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("bbs", where, whereArgs);
                break;


            // Kouen pair, with the same shape.
            case 20:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 19:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("kouen", where, whereArgs);
                break;

            // Musicvideo pair, with the same shape.
            case 22:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 21:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("musicvideo", where, whereArgs);
                break;

            // Kouendetail pair, with the same shape.
            case 24:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 23:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("kouendetail", where, whereArgs);
                break;

            // Song pair, with the same shape.
            case 26:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 25:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("song", where, whereArgs);
                break;
            // Blog pair, with the same shape.
            case 28:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 27:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.delete("blog", where, whereArgs);
                break;
            // Blogtwo pair; code 30 is the last row code handled here.
            case 30:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 29:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                // An empty where with a null id here also clears the whole blogtwo table.
                count = db.delete("blogtwo", where, whereArgs);
                break;
        }

        // Notifies on the URI exactly as passed, as update does.
        getContext().getContentResolver().notifyChange(uri, null);
        // The notification above fires even when count is 0 or the code was unknown, so observers
        // may re-query after a delete that removed nothing.
        return count;
    }

    /**
     * Mirrors delete: each even code reads the id from the second path segment and falls into the
     * odd code's body. There the id is ANDed onto the caller's clause in the same way, and the
     * values are written to every matching row. Codes outside 1 to 30 reach the explicit default
     * and return 0, but still trigger the notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Remains 0 when the default branch is taken, because no database call is made.
        int count = 0;
        String id = null;
        SQLiteDatabase db = null;
        switch (matchUri(uri)) {
            case 2:
                // Same second-segment id as query and delete. A row URI with a single segment
                // throws IndexOutOfBoundsException before the database is opened.
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 1:
                // Null becomes empty so the id can be appended without a null check; for table
                // codes the clause stays as the caller gave it.
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                // With id 7 and a caller clause of flag=?, the clause becomes (flag=?) and
                // (_id='7'), and whereArgs fill only the caller's placeholders.
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }
                // SQLiteDatabase.update with an empty clause and no id changes every row in
                // artist. The returned count is the number of rows changed.
                count = db.update("artist", values, where,
                        whereArgs);
                break;
            // Information pair, with the same fallthrough and clause building as artist.
            case 4:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 3:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("information", values, where, whereArgs);
                break;
            // Media pair: code 6 targets one row, and code 5 targets whatever the caller's clause
            // selects.
            case 6:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 5:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("media", values, where, whereArgs);
                break;
            // Discography pair, with the same shape.
            case 8:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 7:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("discography", values, where, whereArgs);
                break;
            // Clip pair, with the same shape.
            case 10:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 9:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("clip", values, where, whereArgs);
                break;
            // Disc pair, with the same shape.
            case 12:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 11:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("disc", values, where, whereArgs);
                break;
            // Twitter pair, with the same shape.
            case 14:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 13:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("twitter", values, where, whereArgs);
                break;
            // Live pair, with the same shape.
            case 16:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 15:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("live", values, where, whereArgs);
                break;
            // Bbs pair, with the same shape.
            case 18:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 17:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("bbs", values, where, whereArgs);
                break;

            // Kouen pair, with the same shape.
            case 20:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 19:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("kouen", values, where, whereArgs);
                break;
            // Musicvideo pair, with the same shape.
            case 22:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 21:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("musicvideo", values, where, whereArgs);
                break;

            // Kouendetail pair, with the same shape.
            case 24:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 23:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("kouendetail", values, where, whereArgs);
                break;

            // Song pair, with the same shape.
            case 26:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 25:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("song", values, where, whereArgs);
                break;

            // Blog pair, with the same shape.
            case 28:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 27:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("blog", values, where, whereArgs);
                break;
            // Blogtwo pair, the last in the numbering.
            case 30:
                id = uri.getPathSegments().get(1);
                // NO BREAK!!!!
            case 29:
                if (where == null) {
                    where = "";
                }
                db = dbHelper.getWritableDatabase();
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = "(" + where + ") and ";
                    }
                    where = where + "(_id=" + DatabaseUtils.sqlEscapeString(id) + ")";
                }

                count = db.update("blogtwo", values, where, whereArgs);
                break;

            // Unknown codes fall through silently, with no exception, unlike insert and getType.
            default:
                break;
        }

        // Fires for every call, including unknown codes and updates that changed no rows, on the
        // URI exactly as the caller passed it.
        getContext().getContentResolver().notifyChange(uri, null);

        // Number of rows updated, or 0 when nothing matched or the code was unknown.
        return count;
    }

}
