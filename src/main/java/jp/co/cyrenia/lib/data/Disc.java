/*
 * Holds one disc's fields and its list of Clip entries, and moves them between a database cursor,
 * ContentValues rows and a Parcel. readFromCursor fills the fields from a query row, addClip
 * collects clips, and toContentValues and toClipContentValues turn the disc and each of its clips
 * into column maps for writing. writeToParcel and the Parcel constructor must keep the same field
 * order, and DiscCreator, exposed as CREATOR, calls that constructor when unparceling.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Disc情報 */
public class Disc implements Parcelable {
    /** ID */
    public int position;
    /** 品番 */
    public String productCode;
    /** ディスク番号 */
    public String discNo;
    /** ディスク品番 */
    public String discProductCode;
    /** 種別 */
    public String category;
    /** クリップ */
    public List clips = new ArrayList();

    /** コンストラクタ */
    public Disc() {
    }

    /**
     * Parcelから復元する際のコンストラクタ
     * @param source    Parcel
     */
    public Disc(final Parcel source) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other shifts every later value.
        position = source.readInt();
        productCode = source.readString();
        discNo = source.readString();
        discProductCode = source.readString();
        category = source.readString();
        // clips is already an empty list from its initializer when this runs, so the parceled Clip
        // entries are appended to it using Clip.CREATOR.
        source.readTypedList(clips, Clip.CREATOR);
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // Uses -1 as the cleared position; productCode is not reset here and keeps its previous
        // value.
        position = -1;
        discNo = null;
        discProductCode = null;
        category = null;
        clips.clear();
    }

    /**
     * DBから情報を読み込む
     * @param cursor    カーソル
     */
    public final void readFromCursor(final Cursor cursor) {
        // Column indexes 1 to 4 must match the projection of the query that produced the cursor;
        // column 0 is not read and position is left unchanged.
        productCode = cursor.getString(1);
        discNo = cursor.getString(2);
        discProductCode = cursor.getString(3);
        category = cursor.getString(4);
    }

    /**
     * クリップ情報を追加する
     * @param clip  クリップ情報
     */
    public final void addClip(final Clip clip) {
        clips.add(clip);
    }

    /** --- CreateContentValues ---------------------------------------------------- */
    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  クリップ情報
     */
    public final ContentValues[] toClipContentValues() {
        // Builds one map per clip, so an empty clip list yields a zero-length array; each element
        // is cast to Clip, so a non-Clip entry throws ClassCastException.
        final int size = clips.size();
        final ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            values[i] = ((Clip) clips.get(i)).toContentValues();
            // These puts come after the clip's own values, so every clip row carries this disc's
            // product code, disc number and disc product code, and they win on any shared key.
            values[i].put("hinban", productCode);
            values[i].put("disc_no", discNo);
            values[i].put("disc_hinban", discProductCode);
        }

        return values;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ディスク情報
     */
    public final ContentValues toContentValues() {
        // position and clips are not included; clip rows come from toClipContentValues instead.
        final ContentValues values = new ContentValues();
        values.put("hinban", productCode);
        values.put("disc_no", discNo);
        values.put("disc_hinban", discProductCode);
        values.put("category", category);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(position);
        dest.writeString(productCode);
        dest.writeString(discNo);
        dest.writeString(discProductCode);
        dest.writeString(category);
        dest.writeTypedList(clips);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new DiscCreator();
}
