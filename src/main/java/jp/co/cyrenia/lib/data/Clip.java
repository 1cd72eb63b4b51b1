/*
 * Carries one track of a disc, with its low and high audio and video variants, titles in three
 * scripts, credits and store links, between the database, a ContentValues write and Android
 * components. readFromCursor fills fields from fixed column positions. toContentValues writes them
 * under their column names and derives the audio and video flag columns from the variant
 * attributes. The Parcel constructor and writeToParcel serialize all 26 fields in one fixed order.
 * clear resets the listed fields so an instance can be filled again.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** クリップ(楽曲)情報 */
public class Clip implements Parcelable {
    /** ディスク品番 */
    public String contentId;
    /** トラック番号 */
    public int trackNo;
    /** 音声(低) */
    public String audioL;
    /** 音声(高) */
    public String audioH;
    /** 動画(低) */
    public String videoL;
    /** 動画(高) */
    public String videoH;
    /** アーティストID */
    public String artistId;
    /** アーティスト名 */
    public String artistName;
    /** アーティスト名(英) */
    public String artistNameEn;
    /** アーティスト名(カナ) */
    public String artistNameKana;
    /** タイトル */
    public String title;
    /** タイトル(英) */
    public String titleEn;
    /** タイトル(カナ) */
    public String titleKana;
    /** 時間 */
    public String time;
    /** ISRC */
    public String isrc;
    /** 作詞 */
    public String writer;
    /** 作曲 */
    public String composer;
    /** 編曲 */
    public String arranger;
    /** 著作者 */
    public String authors;
    /** 音声配信フラグ ("0"/"1") */
    public String audioFlag;
    /** 動画配信フラグ ("0"/"1") */
    public String videoFlag;
    /** 種別 */
    public String category;
    /** mora touch のURL */
    public String moraTouchUrl;
    /** レコチョクのURL */
    public String recochokuUrl;
    /** 動画ストリーミングURL */
    public String videoUrl;
    /** 音声ストリーミングURL */
    public String audioUrl;

    /** コンストラクタ */
    public Clip() {
    }

    /**
     * Parcelから復元する際のコンストラクタ
     * @param source    Parcel
     */
    public Clip(final Parcel source) {
        // The read order must stay identical to writeToParcel. trackNo is the only int and is read
        // second, so moving it would misalign every string after it.
        contentId = source.readString();
        trackNo = source.readInt();
        audioL = source.readString();
        audioH = source.readString();
        videoL = source.readString();
        videoH = source.readString();
        artistId = source.readString();
        artistName = source.readString();
        artistNameEn = source.readString();
        artistNameKana = source.readString();
        title = source.readString();
        titleEn = source.readString();
        titleKana = source.readString();
        time = source.readString();
        isrc = source.readString();
        writer = source.readString();
        composer = source.readString();
        arranger = source.readString();
        authors = source.readString();
        audioFlag = source.readString();
        videoFlag = source.readString();
        category = source.readString();
        moraTouchUrl = source.readString();
        recochokuUrl = source.readString();
        videoUrl = source.readString();
        audioUrl = source.readString();
    }

    /** パーツの値をクリアする */
    public final void clear() {
        // Each string listed here goes back to null. trackNo is an int and cannot be null, so it
        // goes back to 0.
        contentId = null;
        trackNo = 0;
        audioL = null;
        audioH = null;
        videoL = null;
        videoH = null;
        artistId = null;
        artistName = null;
        artistNameEn = null;
        artistNameKana = null;
        title = null;
        titleEn = null;
        titleKana = null;
        time = null;
        isrc = null;
        writer = null;
        arranger = null;
        authors = null;
        audioFlag = null;
        videoFlag = null;
        category = null;
        moraTouchUrl = null;
        recochokuUrl = null;
        videoUrl = null;
        audioUrl = null;
    }

    /**
     * DBから情報を読み込む
     * @param cursor    カーソル
     */
    public final void readFromCursor(final Cursor cursor) {
        // Indexes follow ClipColumns.columns.
        contentId = cursor.getString(3);
        // Positions 0 to 2 and 4 are not read, and 5 to 27 are read contiguously, so adding a
        // column to ClipColumns.columns before position 27 shifts every later read. videoUrl and
        // audioUrl are not read from the cursor and keep whatever they held before.
        trackNo = cursor.getInt(5);
        audioL = cursor.getString(6);
        audioH = cursor.getString(7);
        videoL = cursor.getString(8);
        videoH = cursor.getString(9);
        artistId = cursor.getString(10);
        artistName = cursor.getString(11);
        artistNameEn = cursor.getString(12);
        artistNameKana = cursor.getString(13);
        title = cursor.getString(14);
        titleEn = cursor.getString(15);
        titleKana = cursor.getString(16);
        time = cursor.getString(17);
        isrc = cursor.getString(18);
        writer = cursor.getString(19);
        composer = cursor.getString(20);
        arranger = cursor.getString(21);
        authors = cursor.getString(22);
        audioFlag = cursor.getString(23);
        videoFlag = cursor.getString(24);
        category = cursor.getString(25);
        moraTouchUrl = cursor.getString(26);
        recochokuUrl = cursor.getString(27);
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  クリップ情報
     */
    public final ContentValues toContentValues() {
        // The disc keys (hinban, disc_no, disc_hinban) are added by Disc.toClipContentValues.
        final ContentValues values = new ContentValues();
        // trackNo is put as an Integer. Every other value is a String, and a null one becomes a
        // null column.
        values.put("track_no", trackNo);
        values.put("audio_l", audioL);
        values.put("audio_h", audioH);
        values.put("video_l", videoL);
        values.put("video_h", videoH);
        values.put("art_id", artistId);
        values.put("art_ja", artistName);
        values.put("art_en", artistNameEn);
        values.put("art_kana", artistNameKana);
        values.put("title_ja", title);
        values.put("title_en", titleEn);
        values.put("title_kana", titleKana);
        values.put("clip_time", time);
        values.put("isrc", isrc);
        // The keys "writter" and "authers" must stay exactly as written, because ContentValues
        // keys are used verbatim as column names.
        values.put("writter", writer);
        values.put("composer", composer);
        values.put("arranger", arranger);
        values.put("authers", authors);
        // The feed's audioL/audioH and videoL/videoH attributes are "1" for each stream offered;
        // the flag columns are "1" when either is offered, else "0", as the screens parse them.
        values.put("audio", toFlag(audioL, audioH));
        values.put("video", toFlag(videoL, videoH));
        values.put("category", category);
        values.put("pc_sound_mora_touch", moraTouchUrl);
        values.put("pc_sound_recochoku", recochokuUrl);

        return values;
    }

    /**
     * Calling equals on the literal lets a null argument fall through to "0" instead of throwing.
     * For example ("0", "1") gives "1", (null, "0") gives "0", and (null, null) gives "0".
     */
    private static String toFlag(final String low, final String high) {
        return "1".equals(low) || "1".equals(high) ? "1" : "0";
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeString(contentId);
        dest.writeInt(trackNo);
        dest.writeString(audioL);
        dest.writeString(audioH);
        dest.writeString(videoL);
        dest.writeString(videoH);
        dest.writeString(artistId);
        dest.writeString(artistName);
        dest.writeString(artistNameEn);
        dest.writeString(artistNameKana);
        dest.writeString(title);
        dest.writeString(titleEn);
        dest.writeString(titleKana);
        dest.writeString(time);
        dest.writeString(isrc);
        dest.writeString(writer);
        dest.writeString(composer);
        dest.writeString(arranger);
        dest.writeString(authors);
        // audioFlag, videoFlag, videoUrl and audioUrl travel through the Parcel even though
        // toContentValues never stores them. They therefore survive a hand-off between components
        // but not a database round trip.
        dest.writeString(audioFlag);
        dest.writeString(videoFlag);
        dest.writeString(category);
        dest.writeString(moraTouchUrl);
        dest.writeString(recochokuUrl);
        dest.writeString(videoUrl);
        dest.writeString(audioUrl);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new ClipCreator();
}
