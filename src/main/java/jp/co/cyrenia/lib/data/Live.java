/*
 * Holds one tour entry: its id, name, note, link and a performance flag. toContentValues maps
 * these onto table columns, and the Parcel constructor and writeToParcel carry the five strings in
 * one fixed order. reset clears all five fields to null so the instance can be refilled.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** ライブ(ツアー)情報 */
public class Live implements Parcelable {
    /** ツアーID */
    public String tourId;
    /** ツアー名 */
    public String tourName;
    /** 備考 */
    public String note;
    /** リンク */
    public String link;
    /** 公演フラグ ("1":公演あり) */
    public String tourSaved;

    /** コンストラクタ */
    public Live() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Live(final Parcel source) {
        // The five strings are read in the order writeToParcel writes them. Changing one side
        // alone would shift values between fields.
        tourId = source.readString();
        tourName = source.readString();
        note = source.readString();
        link = source.readString();
        tourSaved = source.readString();
    }

    /** リセットする */
    public final void reset() {
        // All fields are strings, so null is their only cleared state.
        tourId = null;
        tourName = null;
        note = null;
        link = null;
        tourSaved = null;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ライブ情報
     */
    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("tour_id", tourId);
        values.put("tour_name", tourName);
        values.put("note", note);
        values.put("link", link);
        // The field name and the column name differ here, so a rename on either side must keep
        // tourSaved mapped to the kouenflg column.
        values.put("kouenflg", tourSaved);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(tourId);
        dest.writeString(tourName);
        dest.writeString(note);
        dest.writeString(link);
        dest.writeString(tourSaved);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new LiveCreator();
}
