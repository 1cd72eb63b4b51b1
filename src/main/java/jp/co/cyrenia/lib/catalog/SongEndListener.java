/*
 * At the end of each music element, this listener sets the shared Song's thumbnail path when it
 * has a jacket URL, then syncs the Song into the table at parser.uri. Matching is by position:
 * parser.index names the stored row this song should match. Rows are updated in place while disc
 * hinban and track number agree, and from the first disagreement the rest of the table is replaced
 * by inserts.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentValues;
import android.database.Cursor;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.provider.ArtistPlusDatabaseHelper;

/**
 * Song EndElementListener for TAG_MUSIC.
 * Writes a Song to the Provider.
 */
final class SongEndListener implements EndElementListener {
    /**
     * 追加された曲.
     */
    final Song mSong;
    /**
     * パーサのインスタンス.
     */
    final SongParser parser;

    /**
     * @param parser SongParserのインスタンス
     * @param song Songのインスタンス
     */
    SongEndListener(SongParser parser, Song song) {
        this.parser = parser;
        this.mSong = song;
    }

    /**
     * 終了タグ取得の実処理.
     */
    @Override
    public final void end() {
        // Example: discHinban "A123" gives <cache dir>/A123.jpg, so all tracks of one disc share
        // the same path.
        if (mSong.jacketUrl != null && !"".equals(mSong.jacketUrl)) {
            final String filePath = parser.context.getApplicationContext().getCacheDir()
                    + "/" + mSong.discHinban + ".jpg";
            mSong.thumbnailPath = filePath;
        }

        // INSERT or UPDATE
        save(parser, mSong);
        // Every song is saved and counted, unlike music videos, so index equals the number of
        // songs seen so far.
        parser.insertCount++;
        parser.index++;
    }

    /**
     * XMLのレコードをローカルのデータベースに保存する.
     * @param parser SongParserのインスタンス
     * @param song Songのインスタンス
     */
    private static void save(SongParser parser, Song song) {
        final ContentValues values = song.toValues();
        final Cursor cursor = parser.context.getContentResolver().query(parser.uri, null, null, null, null);

        // Comparison runs only while the table has rows, has not been cleared in this parse, and
        // has a row at this position; otherwise the song is inserted.
        if ((cursor.getCount() > 0) && (parser.tableCleared == false) && (cursor.moveToPosition(parser.index))) {
            // XMLの内容とローカルのデータベースの内容を突き合わせて同じ内容のレコードがあるか調べる.
            String db_artistId = cursor.getString(3);
            // A match needs both disc_hinban (column 3) and track_no (column 5, an int).
            int db_trackNumber = cursor.getInt(5);
            // 同じ内容が見つかった場合
            if (song.discHinban.equals(db_artistId) && song.trackNo == db_trackNumber) {
                parser.context.getContentResolver().update(
                        parser.uri,
                        values,
                        "_id=?",
                        new String[] {String.valueOf(cursor.getLong(0))});
            } else {
                // 差分を認識
                if (parser.index == 0) { //先頭から差分のレコードなら
                    // A mismatch at the first position empties the table and resets the song entry
                    // in sqlite_sequence, so new AUTOINCREMENT ids start over.
                    parser.context.getContentResolver().delete(parser.uri, null, null);
                    parser.tableCleared = true;
                    ArtistPlusDatabaseHelper.getInstance(parser.context).getWritableDatabase()
                            .execSQL("delete from sqlite_sequence where name = \"song\";");
                } else { //差分が途中からなら
                    long delId = cursor.getLong(0);
                    // A later mismatch removes this row and every row with a larger _id.
                    parser.context.getContentResolver().delete(parser.uri, "_id>=?", new String[] {String.valueOf(delId)});
                    parser.tableCleared = true;
                }
                parser.context.getContentResolver().insert(parser.uri, values);
            }
        } else {
            // Example: with 5 stored rows, a sixth song at index 5 fails moveToPosition and is
            // appended.
            parser.context.getContentResolver().insert(parser.uri, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
