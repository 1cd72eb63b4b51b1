/*
 * Holds one media appearance entry: its article id, type, date, start and end times, outlet,
 * program, note, link and update time. setActive clears an entry before it is filled, bind reads a
 * row from fixed cursor positions, and toContentValues writes the fields under their column names.
 * The Parcel constructor and writeToParcel carry all twelve strings in one fixed order.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** メディア出演情報 */
public class Media implements Parcelable {
    /** 記事ID */
    public String kijiId;
    /** 種別 (tv, radio, magazine, internet) */
    public String type;
    /** 日付 */
    public String date;
    /** 開始時間 */
    public String startTime;
    /** 終了時間 */
    public String endTime;
    /** メディア名 */
    public String mediaName;
    /** 番組 */
    public String program;
    /** 備考 */
    public String note;
    /** リンクラベル */
    public String linkLabel;
    /** リンクURL */
    public String linkUrl;
    /** リンクターゲット */
    public String linkTarget;
    /** 配信日時 */
    public String updateDatetime;

    /** コンストラクタ */
    public Media() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Media(final Parcel source) {
        // The twelve strings are read in the same order writeToParcel writes them.
        kijiId = source.readString();
        type = source.readString();
        date = source.readString();
        startTime = source.readString();
        endTime = source.readString();
        mediaName = source.readString();
        program = source.readString();
        note = source.readString();
        linkLabel = source.readString();
        linkUrl = source.readString();
        linkTarget = source.readString();
        updateDatetime = source.readString();
    }

    /**
     * 記事の値をクリアする
     * @param typeStart 種別の要素の開始時は true (種別もクリアする)
     */
    public final void setActive(final boolean typeStart) {
        // With false, type keeps whatever it last held, so successive entries share one type.
        // Every other field is reset either way.
        if (typeStart) {
            type = null;
        }
        kijiId = null;
        date = null;
        startTime = null;
        endTime = null;
        mediaName = null;
        program = null;
        note = null;
        linkLabel = null;
        linkUrl = null;
        linkTarget = null;
        // Never null: the sync compares it with the stored value.
        updateDatetime = "";
    }

    /**
     * DBから情報を読み込む
     * @param cursor    カーソル
     */
    public final void bind(final Cursor cursor) {
        // Indexes follow MediaColumns.columns.
        kijiId = cursor.getString(1);
        // Positions 0, 12 and 13 are not read. updateDatetime comes from 14, so a column added to
        // MediaColumns.columns before position 14 shifts it and the fields before it.
        type = cursor.getString(2);
        date = cursor.getString(3);
        startTime = cursor.getString(4);
        endTime = cursor.getString(5);
        mediaName = cursor.getString(6);
        program = cursor.getString(7);
        note = cursor.getString(8);
        linkLabel = cursor.getString(9);
        linkUrl = cursor.getString(10);
        linkTarget = cursor.getString(11);
        updateDatetime = cursor.getString(14);
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  メディア情報
     */
    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("kiji_id", kijiId);
        values.put("type", type);
        // The field and column names differ: date goes to kiji_date_s, and startTime and endTime
        // go to kiji_time_s and kiji_time_e.
        values.put("kiji_date_s", date);
        values.put("kiji_time_s", startTime);
        values.put("kiji_time_e", endTime);
        values.put("media", mediaName);
        values.put("program", program);
        values.put("note", note);
        values.put("link_label", linkLabel);
        values.put("link_url", linkUrl);
        values.put("link_target", linkTarget);
        // After setActive this is "" unless it was filled later, so the stored column holds an
        // empty string rather than null.
        values.put("update_datetime", updateDatetime);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve strings in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(kijiId);
        dest.writeString(type);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(mediaName);
        dest.writeString(program);
        dest.writeString(note);
        dest.writeString(linkLabel);
        dest.writeString(linkUrl);
        dest.writeString(linkTarget);
        dest.writeString(updateDatetime);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new MediaCreator();
}
