/*
 * Models one discography entry: its product number, titles, release date, prices, classification,
 * jacket image and shop links. readFromCursor fills fields from fixed positions of a row, and
 * toContentValues writes them back under their column names. The Parcel constructor and
 * writeToParcel carry all 22 fields, including label, note and imageBaseUrl, which no database
 * path here reads or writes. clear sets id to -1 and every string to null, so a reused instance
 * starts from the no-row state.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** ディスコグラフィー(商品)情報 */
public class Discography implements Parcelable {
    /** ID */
    public long id;
    /** 品番 */
    public String hinban;
    /** タイトル */
    public String title;
    /** タイトル(英) */
    public String titleEn;
    /** タイトル(カナ) */
    public String titleKana;
    /** 発売日 */
    public String release;
    /** 価格 */
    public String price;
    /** 区分 (single, album, 配信限定…) */
    public String kubun;
    /** キャッチコピー */
    public String catchcopy;
    /** アーティスト */
    public String artDir;
    /** ジャケット画像URL */
    public String jacketUrl;
    /** コメント */
    public String comment;
    /** タイアップ */
    public String tieup;
    /** 特典 */
    public String privilege;
    /** オンラインショップURL */
    public String onlineshop;
    /** ジャケット画像のキャッシュパス */
    public String jacketPath;
    /** mora touch のURL */
    public String moraTouchUrl;
    /** レコチョクのURL */
    public String recochokuUrl;
    /** 税抜価格 */
    public String priceExtax;
    /** レーベル */
    public String label;
    /** 備考 */
    public String note;
    /** 画像のベースURL */
    public String imageBaseUrl;

    /** コンストラクタ */
    public Discography() {
    }

    /**
     * Parcelから復元する際のコンストラクタ
     * @param source    Parcel
     */
    public Discography(final Parcel source) {
        // id is the only long and is read first; the 21 strings follow in writeToParcel order. A
        // mismatch between the two methods shifts every later field.
        id = source.readLong();
        hinban = source.readString();
        title = source.readString();
        titleEn = source.readString();
        titleKana = source.readString();
        release = source.readString();
        price = source.readString();
        kubun = source.readString();
        catchcopy = source.readString();
        artDir = source.readString();
        jacketUrl = source.readString();
        comment = source.readString();
        tieup = source.readString();
        privilege = source.readString();
        onlineshop = source.readString();
        jacketPath = source.readString();
        moraTouchUrl = source.readString();
        recochokuUrl = source.readString();
        priceExtax = source.readString();
        label = source.readString();
        note = source.readString();
        imageBaseUrl = source.readString();
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // id -1 marks no row.
        id = -1;
        hinban = null;
        title = null;
        titleEn = null;
        titleKana = null;
        release = null;
        price = null;
        kubun = null;
        catchcopy = null;
        artDir = null;
        jacketUrl = null;
        comment = null;
        tieup = null;
        privilege = null;
        onlineshop = null;
        jacketPath = null;
        moraTouchUrl = null;
        recochokuUrl = null;
        priceExtax = null;
        label = null;
        note = null;
        imageBaseUrl = null;
    }

    /**
     * DBから情報を読み込む
     * @param cursor    カーソル
     */
    public final void readFromCursor(final Cursor cursor) {
        // Indexes follow DiscographyColumns.columns, where price_extax comes last.
        id = cursor.getLong(0);
        // Positions 0 to 15 map one-to-one onto the fields. Positions 16 and 17 are skipped, so
        // moraTouchUrl starts at 18. label, note and imageBaseUrl are not read from the cursor and
        // keep their prior values, for example the nulls set by clear.
        hinban = cursor.getString(1);
        title = cursor.getString(2);
        titleEn = cursor.getString(3);
        titleKana = cursor.getString(4);
        release = cursor.getString(5);
        price = cursor.getString(6);
        kubun = cursor.getString(7);
        catchcopy = cursor.getString(8);
        artDir = cursor.getString(9);
        jacketUrl = cursor.getString(10);
        comment = cursor.getString(11);
        tieup = cursor.getString(12);
        privilege = cursor.getString(13);
        onlineshop = cursor.getString(14);
        jacketPath = cursor.getString(15);
        moraTouchUrl = cursor.getString(18);
        recochokuUrl = cursor.getString(19);
        priceExtax = cursor.getString(20);
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ディスコグラフィー情報
     */
    public final ContentValues toContentValues() {
        // id, timestamps, label, note and imageBaseUrl are not part of the row.
        final ContentValues values = new ContentValues();
        // The put order differs from the cursor positions (price_extax sits beside price here but
        // is the last cursor column). Only the key names matter to ContentValues, so this order
        // has no effect on the write.
        values.put("hinban", hinban);
        values.put("title_ja", title);
        values.put("title_en", titleEn);
        values.put("title_kana", titleKana);
        values.put("release", release);
        values.put("price", price);
        values.put("price_extax", priceExtax);
        values.put("kubun", kubun);
        values.put("catchcopy", catchcopy);
        values.put("artist_dir", artDir);
        // The remote image URL and the cached file's path go to separate columns, jacket and
        // local_jacket, so the cache path can be stored alongside the source it came from.
        values.put("jacket", jacketUrl);
        values.put("comment", comment);
        values.put("tieup", tieup);
        values.put("privilege", privilege);
        values.put("onlineshop", onlineshop);
        values.put("local_jacket", jacketPath);
        values.put("pc_sound_mora_touch", moraTouchUrl);
        values.put("pc_sound_recochoku", recochokuUrl);

        return values;
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    /**
     * Writes all 22 fields, so label, note and imageBaseUrl, which toContentValues leaves out,
     * survive only by passing between components in a Parcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeLong(id);
        dest.writeString(hinban);
        dest.writeString(title);
        dest.writeString(titleEn);
        dest.writeString(titleKana);
        dest.writeString(release);
        dest.writeString(price);
        dest.writeString(kubun);
        dest.writeString(catchcopy);
        dest.writeString(artDir);
        dest.writeString(jacketUrl);
        dest.writeString(comment);
        dest.writeString(tieup);
        dest.writeString(privilege);
        dest.writeString(onlineshop);
        dest.writeString(jacketPath);
        dest.writeString(moraTouchUrl);
        dest.writeString(recochokuUrl);
        dest.writeString(priceExtax);
        dest.writeString(label);
        dest.writeString(note);
        dest.writeString(imageBaseUrl);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new DiscographyCreator();
}
