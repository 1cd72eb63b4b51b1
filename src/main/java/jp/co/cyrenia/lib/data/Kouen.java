/*
 * Holds one performance of a tour: its date, prefecture, venue, opening and start times, price,
 * sale date, contact and notes, together with the tour's id, name and note. toContentValues maps
 * the fields onto the table's column names. The Parcel constructor and writeToParcel carry all 13
 * strings in the same fixed order. reset returns every field to null so one instance can hold the
 * next performance.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** 公演情報 */
public class Kouen implements Parcelable {
    /** ツアーID */
    public String tourId;
    /** 公演番号 */
    public String kouenNo;
    /** 日付 */
    public String date;
    /** 都道府県 */
    public String prefecture;
    /** 会場 */
    public String place;
    /** 開場時間 */
    public String openTime;
    /** 開演時間 */
    public String startTime;
    /** 料金 */
    public String charge;
    /** 発売日 */
    public String sale;
    /** 問い合わせ */
    public String inquire;
    /** 備考 */
    public String note;
    /** ツアー名 */
    public String tourName;
    /** ツアー備考 */
    public String tourNote;

    /** コンストラクタ */
    public Kouen() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Kouen(final Parcel source) {
        // All 13 fields are strings and must be read in the order writeToParcel writes them. A
        // reordered pair would swap values without any error.
        tourId = source.readString();
        kouenNo = source.readString();
        date = source.readString();
        prefecture = source.readString();
        place = source.readString();
        openTime = source.readString();
        startTime = source.readString();
        charge = source.readString();
        sale = source.readString();
        inquire = source.readString();
        note = source.readString();
        tourName = source.readString();
        tourNote = source.readString();
    }

    /** リセットする */
    public final void reset() {
        // Every field is a String, so all return to null. No default values are set, so a field
        // never filled afterwards is stored as a null column.
        tourId = null;
        kouenNo = null;
        date = null;
        prefecture = null;
        place = null;
        openTime = null;
        startTime = null;
        charge = null;
        sale = null;
        inquire = null;
        note = null;
        tourName = null;
        tourNote = null;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  公演情報
     */
    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // Several column names differ from the field names: kouenNo goes to kouen_id, date to
        // kdate, and openTime and startTime to opentime and starttime. A rename on either side
        // must change this mapping too.
        values.put("tour_id", tourId);
        values.put("kouen_id", kouenNo);
        values.put("kdate", date);
        values.put("prefecture", prefecture);
        values.put("place", place);
        values.put("opentime", openTime);
        values.put("starttime", startTime);
        values.put("charge", charge);
        values.put("sale", sale);
        values.put("inquire", inquire);
        values.put("note", note);
        // Each performance row stores the tour's name and note itself, next to tour_id, so a
        // tourName or tourNote left null here is stored as null for that performance.
        values.put("tour_name", tourName);
        values.put("tour_note", tourNote);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 13 strings in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(tourId);
        dest.writeString(kouenNo);
        dest.writeString(date);
        dest.writeString(prefecture);
        dest.writeString(place);
        dest.writeString(openTime);
        dest.writeString(startTime);
        dest.writeString(charge);
        dest.writeString(sale);
        dest.writeString(inquire);
        dest.writeString(note);
        dest.writeString(tourName);
        dest.writeString(tourNote);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new KouenCreator();
}
