/*
 * ContentProvider over one SQLite table, "messages", exposed under the authority <package>.popinfo
 * through a collection URI and a single-row URI that ends in a numeric id. Queries default to
 * newest first by sent. Insert fills in a created timestamp and uses replace, while update and
 * delete combine the id from the URI with any caller selection. Delete, update and each successful
 * insert notify observers, and query registers its cursor on the requested URI. The static helpers
 * trimOldMessages and markAsRead go through the ContentResolver rather than the database directly.
 */
package jp.quavalor.popinfo.sdk;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/** Content provider to manage messages. */
public final class PopinfoMessageProvider extends ContentProvider {
    private MessageDatabaseHelper dbHelper;
    /**
     * Built lazily because the authority needs a Context. It is static and built under the class
     * lock, so one matcher serves the whole process.
     */
    private static UriMatcher uriMatcher;

    private UriMatcher getUriMatcher() {
        synchronized (PopinfoMessageProvider.class) {
            if (uriMatcher == null) {
                // Example: package com.example.app gives the authority com.example.app.popinfo.
                String authority = getContext().getPackageName() + ".popinfo";
                UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
                matcher.addURI(authority, "messages", MESSAGES);
                // # matches digits only, so messages/12 maps to MESSAGE_ID and messages/abc
                // matches nothing.
                matcher.addURI(authority, "messages/#", MESSAGE_ID);
                uriMatcher = matcher;
            }
            return uriMatcher;
        }
    }

    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;

    static void trimOldMessages(Context context) {
        Cursor cursor = context.getContentResolver().query(MessageContract.getMessagesUri(context),
                new String[] { "DISTINCT category" }, null, null, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); ++i) {
                // String.valueOf turns a null category into the text "null".
                String cat = String.valueOf(cursor.getString(0));
                // The subquery takes the sent value of the row at offset N in that category when
                // ordered newest first, and every row at or below it is deleted, so N rows remain.
                // Example: N = 3 with sent 50, 40, 30, 20, 10 picks 20, so 20 and 10 go. With N or
                // fewer rows the subquery is empty and nothing is deleted.
                String where = String.format("%s=? AND %s <= (SELECT %s FROM %s WHERE %s=? ORDER BY %s DESC LIMIT 1 OFFSET %d)",
                    "category",
                    "sent",
                    "sent",
                    "messages",
                    "category",
                    "sent",
                    PreferenceStore.getMessagesNum(context));
                context.getContentResolver().delete(MessageContract.getMessagesUri(context), where,
                        new String[] { cat, cat });
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    public static boolean markAsRead(Context context, String messageId) {
        String[] selectionArgs = new String[] { messageId };
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Sets read = 1 on the row whose _id matches, addressed through the collection URI with a
        // bound argument.
        values.put("read", 1);
        resolver.update(MessageContract.getMessagesUri(context), values, "_id=?", selectionArgs);
        return false;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (getUriMatcher().match(uri)) {
        case MESSAGES:
            count = db.delete("messages", selection, selectionArgs);
            break;

        case MESSAGE_ID:
            // Path segment 1 is the id, so messages/12 gives "12". A caller selection is wrapped
            // in parentheses, turning "read=1" into "_id=12 AND (read=1)".
            String messageId = uri.getPathSegments().get(1);
            count = db.delete("messages", "_id=" + messageId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final String getType(Uri uri) {
        // Returns null for every URI, so no MIME type is advertised.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        // Only the collection URI accepts inserts.
        if (getUriMatcher().match(uri) != MESSAGES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values;
        if (initialValues != null) {
            // Copied so that adding created does not change the caller's values.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        Long now = Long.valueOf(System.currentTimeMillis());
        // created is set to the current time in milliseconds only when the caller left it out.
        if (values.containsKey("created") == false) {
            values.put("created", now);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // replace removes any row that conflicts on a unique key before inserting. "shop" is the
        // column used for the null-column insert when values are empty.
        long rowId = db.replace("messages", "shop", values);
        // replace returns -1 on failure, which falls through to the SQLException.
        if (rowId >= 0) {
            Uri messagesUri = ContentUris.withAppendedId(MessageContract.getMessagesUri(getContext()), rowId);
            getContext().getContentResolver().notifyChange(messagesUri, null);
            return messagesUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public final boolean onCreate() {
        // Only constructs the helper; the database itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new MessageDatabaseHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (getUriMatcher().match(uri)) {
        case MESSAGES:
            queryBuilder.setTables("messages");
            break;

        case MESSAGE_ID:
            queryBuilder.setTables("messages");
            // SQLiteQueryBuilder ANDs this id clause with the caller's selection.
            queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String orderBy;
        // An empty or null sort order becomes "sent DESC", newest first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "sent DESC";
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the requested URI so that notifyChange calls for it reach the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (getUriMatcher().match(uri)) {
        case MESSAGES:
            count = db.update("messages", values, selection, selectionArgs);
            break;

        case MESSAGE_ID:
            String messageId = uri.getPathSegments().get(1);
            // Same id-plus-selection scheme as delete, for example "_id=12 AND (read=0)".
            count = db.update("messages", values, "_id=" + messageId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
