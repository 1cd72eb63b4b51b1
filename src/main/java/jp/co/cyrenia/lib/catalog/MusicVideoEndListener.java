/*
 * At the end of each music element, this listener checks whether the shared MusicVideo has a
 * secondId and an audition URL. If so, it sets the video's thumbnail path and syncs it into the
 * table at parser.uri. Syncing is by position: parser.index names the stored row this item should
 * match. Rows are updated in place while they agree, and from the first disagreement the rest of
 * the table is replaced.
 */
package jp.co.cyrenia.lib.catalog;

import android.content.ContentValues;
import android.database.Cursor;
import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.MusicVideo;
import jp.co.cyrenia.lib.provider.ArtistPlusDatabaseHelper;

/**
 * MusicVideo EndElementListener for the music tag.
 * Writes a music video to the Provider.
 */
final class MusicVideoEndListener implements EndElementListener {
    /**
     * 解析中のミュージックビデオ.
     */
    final MusicVideo mVideo;
    /**
     * パーサのインスタンス.
     */
    final MusicVideoParser parser;
    /**
     * @param parser MusicVideoParserのインスタンス
     * @param video MusicVideoのインスタンス
     */
    MusicVideoEndListener(MusicVideoParser parser, MusicVideo video) {
        this.parser = parser;
        this.mVideo = video;
    }

    /**
     * 終了タグ取得の実処理.
     */
    @Override
    public final void end() {
        // Items with no secondId or no audition URL are neither saved nor counted, so index does
        // not advance for them.
        if ((mVideo.secondId != null) && (!"".equals(mVideo.secondId))
                && (mVideo.auditionUrl != null) && (!"".equals(mVideo.auditionUrl))) {

            // Example: firstId "A1" and secondId "B2" give <cache dir>/A1B2thumbnail.jpg.
            final String filePath = parser.context.getApplicationContext().getCacheDir()
                    + "/" + mVideo.firstId + mVideo.secondId + "thumbnail.jpg";
            mVideo.thumbnailPath = filePath;

            // INSERT or UPDATE
            save(parser, mVideo);
            parser.insertCount++;
            // index grows only after a save, so it is the position the next saved item is compared
            // against.
            parser.index++;
        }
    }

    /**
     * XMLのレコードをローカルのデータベースに保存する.
     * @param parser MusicVideoParserのインスタンス
     * @param musicVideo MusicVideoのインスタンス
     */
    private static void save(MusicVideoParser parser, MusicVideo musicVideo) {
        final ContentValues values = musicVideo.toValues();
        // The whole table is queried again for every item, with no selection or sort order.
        final Cursor cursor = parser.context.getContentResolver().query(parser.uri, null, null, null, null);

        // Comparison runs only while the table has rows, has not been cleared in this parse, and
        // has a row at this position. After tableCleared is set, every later item is a plain
        // insert.
        if ((cursor.getCount() > 0) && (parser.tableCleared == false) && (cursor.moveToPosition(parser.index))) {
            // XMLの内容とローカルのデータベースの内容を突き合わせて同じ内容のレコードがあるか調べる.
            String db_firstId = cursor.getString(13);
            String db_secondId = cursor.getString(14);
            // 同じ内容が見つかった場合
            if (musicVideo.firstId.equals(db_firstId) && musicVideo.secondId.equals(db_secondId)) {
                parser.context.getContentResolver().update(
                        parser.uri,
                        values,
                        "_id=?",
                        new String[] {String.valueOf(cursor.getLong(0))});
            } else {
                // 差分を認識
                if (parser.index == 0) { //先頭から差分のレコードなら
                    // A mismatch at the first position empties the table and resets the musicvideo
                    // entry in sqlite_sequence, so new AUTOINCREMENT ids start over.
                    parser.context.getContentResolver().delete(parser.uri, null, null);
                    parser.tableCleared = true;
                    ArtistPlusDatabaseHelper.getInstance(parser.context).getWritableDatabase()
                            .execSQL("delete from sqlite_sequence where name = \"musicvideo\";");
                } else { //差分が途中からなら
                    long delId = cursor.getLong(0);
                    // A later mismatch deletes this row and every row with a larger _id, keeping
                    // the prefix that matched.
                    parser.context.getContentResolver().delete(parser.uri, "_id>=?", new String[] {String.valueOf(delId)});
                    parser.tableCleared = true;
                }
                parser.context.getContentResolver().insert(parser.uri, values);
            }
        } else {
            // Reached for an empty table, after clearing, or past the last row; for example, 3
            // stored rows and a fourth saved item at index 3.
            parser.context.getContentResolver().insert(parser.uri, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
