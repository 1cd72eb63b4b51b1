/*
 * Data holder for one artist whose public fields the catalog listeners fill one element at a time.
 * toValues maps twelve of the fields to database columns, while the Parcel constructor and
 * writeToParcel carry all seventeen. CREATOR, an ArtistCreator, is what the platform uses to
 * rebuild instances from a Parcel.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** アーティスト情報 */
public class Artist implements Parcelable {
    /** アーティストID */
    public String artistId;
    /** 有効 */
    public String active;
    /** アーティスト名(ASCII) */
    public String artAscii;
    /** アーティスト名 */
    public String name;
    /** アーティスト名(英) */
    public String nameEn;
    /** アーティスト名(カナ) */
    public String nameKana;
    /** レーベル */
    public String label;
    /** レーベル名 */
    public String labelName;
    /** ディレクトリ */
    public String artDir;
    /** 写真URL */
    public String photoUrl;
    /** 写真のキャッシュパス */
    public String photoCachePath;
    /** プロフィール */
    public String profile;
    /** コメント */
    public String comment;
    /** ジャンル */
    public String genre;
    /** サイトURL */
    public String siteUrl;
    /** モバイルサイトURL */
    public String mobileSiteUrl;
    /** 更新日 */
    public String updateDate;

    /** コンストラクタ */
    public Artist() {
    }

    /**
     * Parcelから復元する際のコンストラクタ
     * @param source    Parcel
     */
    public Artist(final Parcel source) {
        // Reads the strings back purely by position; a null written by writeToParcel comes back as
        // null.
        artistId = source.readString();
        active = source.readString();
        artAscii = source.readString();
        name = source.readString();
        nameEn = source.readString();
        nameKana = source.readString();
        label = source.readString();
        labelName = source.readString();
        artDir = source.readString();
        photoUrl = source.readString();
        photoCachePath = source.readString();
        profile = source.readString();
        comment = source.readString();
        genre = source.readString();
        siteUrl = source.readString();
        mobileSiteUrl = source.readString();
        updateDate = source.readString();
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  アーティスト情報
     */
    public final ContentValues toValues() {
        // comment, genre, siteUrl, mobileSiteUrl and updateDate have no column.
        final ContentValues values = new ContentValues();
        // Some column names differ from the field names: name goes to art_ja, nameEn to art_en,
        // nameKana to art_kana, profile to biography, photoUrl to photo and photoCachePath to
        // local_photo.
        values.put("art_id", artistId);
        values.put("active", active);
        values.put("art_ascii", artAscii);
        values.put("art_ja", name);
        values.put("art_en", nameEn);
        values.put("art_kana", nameKana);
        values.put("label", label);
        values.put("label_name", labelName);
        values.put("art_dir", artDir);
        values.put("photo", photoUrl);
        values.put("biography", profile);
        values.put("local_photo", photoCachePath);

        // Null fields stay in the map as null entries, so an insert or update writes SQL NULL to
        // those columns rather than leaving them out.
        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeString(artistId);
        // There are seventeen writeString calls here against seventeen readString calls in the
        // Parcel constructor; one missing or extra call shifts every later field by one slot.
        dest.writeString(active);
        dest.writeString(artAscii);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(nameKana);
        dest.writeString(label);
        dest.writeString(labelName);
        dest.writeString(artDir);
        dest.writeString(photoUrl);
        dest.writeString(photoCachePath);
        dest.writeString(profile);
        dest.writeString(comment);
        dest.writeString(genre);
        dest.writeString(siteUrl);
        dest.writeString(mobileSiteUrl);
        dest.writeString(updateDate);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new ArtistCreator();
}
