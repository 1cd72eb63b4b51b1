/*
 * Holds one song row: its disc number, track number, title, audition URL, artist, package title,
 * jacket URL, cached jacket path and two store links. a reads the row from fixed positions of a
 * full-column cursor, and toValues writes the same ten fields back under their column names. c
 * builds the disc-and-track key. The Parcel constructor and writeToParcel carry the ten fields in
 * one fixed order.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** 楽曲情報 (MusicContentManager.DiscoSong が継承する) */
public class Song implements Parcelable {
    /** ディスク品番 */
    public String discHinban;
    /** トラック番号 */
    public int trackNo;
    /** タイトル */
    public String title;
    /** 試聴URL */
    public String audition;
    /** アーティスト名 */
    public String artistName;
    /** パッケージ名 */
    public String packageName;
    /** ジャケット画像URL */
    public String jacketUrl;
    /** ジャケット画像のキャッシュパス */
    public String thumbnailPath;
    /** mora touch のURL */
    public String moraUrl;
    /** レコチョクのURL */
    public String recochokuUrl;

    /** コンストラクタ */
    public Song() {
    }

    /**
     * Parcelから復元する際のコンストラクタ
     * @param source    Parcel
     */
    public Song(final Parcel source) {
        // trackNo is the only int and is read second; the nine strings follow in writeToParcel
        // order. A mismatch misaligns every later field.
        discHinban = source.readString();
        trackNo = source.readInt();
        title = source.readString();
        audition = source.readString();
        artistName = source.readString();
        packageName = source.readString();
        jacketUrl = source.readString();
        thumbnailPath = source.readString();
        moraUrl = source.readString();
        recochokuUrl = source.readString();
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // trackNo, an int, goes back to 0, and every string except audition goes back to null.
        discHinban = null;
        trackNo = 0;
        title = null;
        // A song without an audition is stored as "", which the player's list leaves out.
        audition = "";
        artistName = null;
        packageName = null;
        jacketUrl = null;
        thumbnailPath = null;
        moraUrl = null;
        recochokuUrl = null;
    }

    /**
     * DBから楽曲の行を読み込む
     * @param cursor    song テーブルの全カラムのカーソル
     */
    public final void a(final Cursor cursor) {
        // Indexes follow the song table's column order (a query with a null projection).
        discHinban = cursor.getString(3);
        // Positions come from the table's declared column order, so adding a column before
        // position 20 shifts these reads. Positions 0 to 2, 4, 9 to 12, 15, 16 and 19 are not
        // read.
        trackNo = cursor.getInt(5);
        artistName = cursor.getString(6);
        packageName = cursor.getString(7);
        title = cursor.getString(8);
        moraUrl = cursor.getString(13);
        recochokuUrl = cursor.getString(14);
        jacketUrl = cursor.getString(17);
        thumbnailPath = cursor.getString(18);
        audition = cursor.getString(20);
    }

    /**
     * 楽曲を識別するキー
     * @return  ディスク品番とトラック番号 (song テーブルの一意キー)
     */
    public final String c() {
        // For example, discHinban "A-1" with trackNo 2 gives "A-1_2". A null discHinban yields
        // "null_2" through Java string concatenation rather than throwing.
        return discHinban + "_" + trackNo;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  楽曲情報
     */
    public final ContentValues toValues() {
        final ContentValues values = new ContentValues();
        values.put("disc_hinban", discHinban);
        // trackNo is put as an Integer. audition keeps the "" set by clear unless filled later, so
        // a song without one is stored with an empty string.
        values.put("track_no", trackNo);
        values.put("art_ja", artistName);
        values.put("package_title_ja", packageName);
        values.put("title_ja", title);
        values.put("pc_sound_mora_touch", moraUrl);
        values.put("pc_sound_recochoku", recochokuUrl);
        values.put("jacket", jacketUrl);
        values.put("local_jacket", thumbnailPath);
        values.put("audition", audition);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int trackNo second and the nine strings around it, in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeString(discHinban);
        dest.writeInt(trackNo);
        dest.writeString(title);
        dest.writeString(audition);
        dest.writeString(artistName);
        dest.writeString(packageName);
        dest.writeString(jacketUrl);
        dest.writeString(thumbnailPath);
        dest.writeString(moraUrl);
        dest.writeString(recochokuUrl);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new SongCreator();
}
