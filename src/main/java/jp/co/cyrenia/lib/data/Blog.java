/*
 * Holds one blog entry for an account and moves it two ways. toContentValues pairs the six fields
 * with the account_id and item_* column names for a database write. The Parcel constructor and
 * writeToParcel carry the same six values between Android components, one int followed by five
 * strings in a fixed order.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** ブログ記事情報 */
public class Blog implements Parcelable {
    /** アカウント */
    public int accountId;
    /** タイトル */
    public String title;
    /** リンク */
    public String link;
    /** コメント */
    public String comments;
    /** 公開日 */
    public String pubDate;
    /** 本文 */
    public String encoded;

    /** コンストラクタ */
    public Blog() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Blog(final Parcel source) {
        // The read order must mirror writeToParcel: the int accountId first, then the five
        // strings. Swapping any two reads would silently shift every later value into the wrong
        // field.
        accountId = source.readInt();
        title = source.readString();
        link = source.readString();
        comments = source.readString();
        pubDate = source.readString();
        encoded = source.readString();
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ブログ情報
     */
    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // accountId is put as an Integer. A null string field is stored as a null column value
        // rather than an empty string.
        values.put("account_id", accountId);
        values.put("item_title", title);
        values.put("item_link", link);
        values.put("item_comments", comments);
        values.put("item_pubDate", pubDate);
        values.put("item_content_encoded", encoded);

        return values;
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeInt(accountId);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(comments);
        dest.writeString(pubDate);
        dest.writeString(encoded);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new BlogCreator();
}
