/*
 * Data holder for one bulletin-board post, filled field by field by the catalog parsers.
 * toContentValues maps nine fields to database columns, while the Parcel constructor and
 * writeToParcel carry all eleven. CREATOR, a BbsCreator, rebuilds instances, and reset sets every
 * field to "" in one call.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** 掲示板の書き込み情報 */
public class Bbs implements Parcelable {
    /** 記事ID */
    public String articleId;
    /** 投稿者名 */
    public String username;
    /** 性別 ("1":男性 "2":女性) */
    public String sex;
    /** 住所 */
    public String address;
    /** タイトル */
    public String title;
    /** 年齢 */
    public String age;
    /** コメント */
    public String comment;
    /** 日付ラベル */
    public String dateLabel;
    /** 日付 */
    public String date;
    /** カテゴリ */
    public String category;
    /** 画像URL */
    public String imageUrl;

    /** コンストラクタ */
    public Bbs() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Bbs(final Parcel source) {
        // Reads by position in writeToParcel's order; category and imageUrl survive a Parcel round
        // trip but not a database save.
        articleId = source.readString();
        username = source.readString();
        sex = source.readString();
        address = source.readString();
        title = source.readString();
        age = source.readString();
        comment = source.readString();
        dateLabel = source.readString();
        date = source.readString();
        category = source.readString();
        imageUrl = source.readString();
    }

    /** リセットする */
    public final void reset() {
        // Empty rather than null: the list binds every column of a row with String methods.
        articleId = "";
        username = "";
        sex = "";
        address = "";
        title = "";
        age = "";
        comment = "";
        dateLabel = "";
        date = "";
        category = "";
        imageUrl = "";
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  掲示板情報
     */
    public final ContentValues toContentValues() {
        // category and imageUrl have no column.
        final ContentValues values = new ContentValues();
        // Every column shares its field's name except dateLabel, which is stored as date_label.
        values.put("article_id", articleId);
        values.put("username", username);
        values.put("sex", sex);
        values.put("address", address);
        values.put("title", title);
        values.put("age", age);
        values.put("comment", comment);
        values.put("date_label", dateLabel);
        values.put("date", date);

        // Null fields become SQL NULL on insert or update; after reset they are written as ""
        // instead.
        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(articleId);
        dest.writeString(username);
        dest.writeString(sex);
        dest.writeString(address);
        dest.writeString(title);
        dest.writeString(age);
        dest.writeString(comment);
        dest.writeString(dateLabel);
        dest.writeString(date);
        dest.writeString(category);
        // Eleven writes matching the eleven reads; a missing or extra one shifts every later
        // field.
        dest.writeString(imageUrl);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new BbsCreator();
}
