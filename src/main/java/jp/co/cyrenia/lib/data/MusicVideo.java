/*
 * Describes one music video by its disc and track identifiers, with title, artist, jacket image,
 * cached thumbnail and audition URL. setFromCursor reads these from fixed positions of a row,
 * toValues writes them back under their column names, and clear resets all eight fields to null.
 * The Parcel constructor and writeToParcel carry all eight strings, including streamingUrl, which
 * the database paths here never touch.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** ミュージックビデオ情報 */
public class MusicVideo implements Parcelable {
    /** ディスク品番 (ID の「_」の前) */
    public String firstId;
    /** トラック番号 (ID の「_」の後) */
    public String secondId;
    /** タイトル */
    public String title;
    /** アーティスト名 */
    public String artistName;
    /** ジャケット画像URL */
    public String jacketUrl;
    /** サムネイルのキャッシュパス */
    public String thumbnailPath;
    /** 試聴URL */
    public String auditionUrl;
    /** ストリーミングURL (保存しない) */
    public String streamingUrl;

    /** コンストラクタ */
    public MusicVideo() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public MusicVideo(final Parcel source) {
        // The eight strings are read in the order writeToParcel writes them.
        firstId = source.readString();
        secondId = source.readString();
        title = source.readString();
        artistName = source.readString();
        jacketUrl = source.readString();
        thumbnailPath = source.readString();
        auditionUrl = source.readString();
        streamingUrl = source.readString();
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // All eight fields are strings, so each is cleared to null.
        firstId = null;
        secondId = null;
        title = null;
        artistName = null;
        jacketUrl = null;
        thumbnailPath = null;
        auditionUrl = null;
        streamingUrl = null;
    }

    /**
     * DBから情報を読み込む
     * @param cursor    カーソル
     */
    public final void setFromCursor(final Cursor cursor) {
        // Indexes follow MusicVideoColumns.columns.
        artistName = cursor.getString(4);
        // Cursor positions do not follow the field order: artistName is at 4, title at 7, the two
        // ids at 13 and 14, and the URLs and path at 15 to 17. streamingUrl is never read and
        // keeps its previous value.
        title = cursor.getString(7);
        firstId = cursor.getString(13);
        secondId = cursor.getString(14);
        auditionUrl = cursor.getString(15);
        jacketUrl = cursor.getString(16);
        thumbnailPath = cursor.getString(17);
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ミュージックビデオ情報
     */
    public final ContentValues toValues() {
        final ContentValues values = new ContentValues();
        values.put("art_ja", artistName);
        values.put("title_ja", title);
        // Both ids are strings, so track_no is put as text. For example, firstId "X" and secondId
        // "3" store disk_hinban "X" and track_no "3".
        values.put("disk_hinban", firstId);
        values.put("track_no", secondId);
        // auditionUrl is stored under the video column. streamingUrl is not put, so it never
        // reaches the table.
        values.put("video", auditionUrl);
        values.put("jacket", jacketUrl);
        values.put("local_jacket", thumbnailPath);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in the order the Parcel constructor reads them, so streamingUrl
     * survives a hand-off even though it is never stored.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(firstId);
        dest.writeString(secondId);
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeString(jacketUrl);
        dest.writeString(thumbnailPath);
        dest.writeString(auditionUrl);
        dest.writeString(streamingUrl);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new MusicVideoCreator();
}
