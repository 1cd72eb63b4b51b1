/*
 * Holds one tweet and moves it two ways. toValues pairs the fields with database column names for
 * an insert. The Parcel constructor and writeToParcel carry it between Android components. clear
 * resets every field so one instance can be reused. The CREATOR field is what Android's Parcelable
 * machinery looks up to rebuild instances from a Parcel.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** ツイート情報 */
public class Twitter implements Parcelable {
    /** アカウント番号 */
    public int accountIndex;
    /** プロフィール画像URL */
    public String imageUrl;
    /** プロフィール画像のキャッシュパス */
    public String imageCachePath;
    /** スクリーン名 */
    public String screenName;
    /** 本文 */
    public String text;
    /** ユーザー名 */
    public String userName;
    /** 投稿日時 */
    public String createdAt;

    /** コンストラクタ */
    public Twitter() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Twitter(final Parcel source) {
        // accountIndex is read first and the six strings follow in writeToParcel's order; a string
        // written as null reads back as null.
        accountIndex = source.readInt();
        imageUrl = source.readString();
        imageCachePath = source.readString();
        screenName = source.readString();
        text = source.readString();
        userName = source.readString();
        createdAt = source.readString();
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // Leaves the same state as the no-argument constructor: 0 and nulls.
        accountIndex = 0;
        imageUrl = null;
        imageCachePath = null;
        screenName = null;
        text = null;
        userName = null;
        createdAt = null;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  ツイート情報
     */
    public final ContentValues toValues() {
        // userName has no column.
        final ContentValues values = new ContentValues();
        // The keys are column names: imageUrl goes to profile_image_url and imageCachePath to
        // local_image_url, and a null field is stored as a null value.
        values.put("profile_image_url", imageUrl);
        values.put("screen_name", screenName);
        values.put("text", text);
        values.put("local_image_url", imageCachePath);
        values.put("created_at", createdAt);
        values.put("account_index", accountIndex);

        return values;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor.
        dest.writeInt(accountIndex);
        dest.writeString(imageUrl);
        dest.writeString(imageCachePath);
        dest.writeString(screenName);
        dest.writeString(text);
        dest.writeString(userName);
        dest.writeString(createdAt);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new TwitterCreator();
}
