/*
 * Holds one notice entry, with up to five link label, URL and target triples kept in parallel
 * fixed-size arrays indexed 0 to 4. It is turned into a ContentValues row by toContentValues and
 * sent through a Parcel by writeToParcel and the Parcel constructor, which InformationCreator
 * calls as CREATOR. The no-arg constructor and reset both start a record as unread and new with
 * zero timestamps, and zero timestamps are left out of the row.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** お知らせ詳細情報 */
public class Information implements Parcelable {
    /** index */
    public int index;
    /** お知らせコード */
    public String code;
    /** 記事ID */
    public String kijiId;
    /** タイトル */
    public String title;
    /** 記事 */
    public String article;
    /** 日付 */
    public String date;
    /** 既読フラグ */
    public int isRead;
    /** 新着フラグ */
    public int isNew;
    /** DB登録日 */
    public long createdAt;
    /** DB更新日 */
    public long updatedAt;
    /** 配信日時 */
    public String updateDatetime;
    /** リンクラベル */
    public String[] linkLabels = new String[5];
    /** リンクURL */
    public String[] linkUrls = new String[5];
    /** ターゲット */
    public String[] linkTargets = new String[5];


    /** コンストラクタ */
    public Information() {
        // isRead starts at 0 and isNew at 1, the same values reset restores.
        isRead = 0;
        isNew = 1;
        createdAt = 0;
        updatedAt = 0;
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Information(final Parcel source) {
        // Reads in the same order writeToParcel writes, with updateDatetime last on both sides.
        index = source.readInt();
        code = source.readString();
        kijiId = source.readString();
        title = source.readString();
        article = source.readString();
        date = source.readString();
        isRead = source.readInt();
        isNew = source.readInt();
        createdAt = source.readLong();
        updatedAt = source.readLong();
        // readStringArray fills the existing five-slot arrays and throws if the parceled length
        // differs, so all three arrays must stay length 5 on both ends.
        source.readStringArray(linkLabels);
        source.readStringArray(linkUrls);
        source.readStringArray(linkTargets);
        updateDatetime = source.readString();
    }

    /** リセットする */
    public final void reset() {
        // The link arrays below are cleared in place rather than reallocated, so they keep their
        // length of 5.
        index = -1;
        code = null;
        kijiId = null;
        title = null;
        article = null;
        date = null;
        isRead = 0;
        isNew = 1;
        createdAt = 0;
        updatedAt = 0;
        updateDatetime = null;

        // The bound 5 matches the array sizes and must change with them.
        for (int i = 0; i < 5; i++) {
            linkLabels[i] = null;
            linkUrls[i] = null;
            linkTargets[i] = null;
        }
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  お知らせ情報
     */
    public final ContentValues toContentValues() {
        // index and code are not put into the row.
        final ContentValues values = new ContentValues();
        values.put("kiji_id", kijiId);
        values.put("title", title);
        values.put("article", article);
        values.put("date", date);
        values.put("is_read", isRead);
        values.put("is_new", isNew);
        // A timestamp of 0, as set by the constructor and reset, leaves its column out, so an
        // update built from such a record does not overwrite the stored value; only positive
        // values are written.
        if (createdAt > 0) {
            values.put("created_at", createdAt);
        }
        if (updatedAt > 0) {
            values.put("updated_at", updatedAt);
        }
        values.put("update_datetime", updateDatetime);
        // Slot i of each array maps to the column with suffix i+1, for example linkUrls[0] goes to
        // link_url_1.
        values.put("link_label_1", linkLabels[0]);
        values.put("link_label_2", linkLabels[1]);
        values.put("link_label_3", linkLabels[2]);
        values.put("link_label_4", linkLabels[3]);
        values.put("link_label_5", linkLabels[4]);
        values.put("link_url_1", linkUrls[0]);
        values.put("link_url_2", linkUrls[1]);
        values.put("link_url_3", linkUrls[2]);
        values.put("link_url_4", linkUrls[3]);
        values.put("link_url_5", linkUrls[4]);
        values.put("link_target_1", linkTargets[0]);
        values.put("link_target_2", linkTargets[1]);
        values.put("link_target_3", linkTargets[2]);
        values.put("link_target_4", linkTargets[3]);
        values.put("link_target_5", linkTargets[4]);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must mirror the Parcel constructor; writeStringArray records each array's
        // length, which the reader checks against its own five-slot arrays.
        dest.writeInt(index);
        dest.writeString(code);
        dest.writeString(kijiId);
        dest.writeString(title);
        dest.writeString(article);
        dest.writeString(date);
        dest.writeInt(isRead);
        dest.writeInt(isNew);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeStringArray(linkLabels);
        dest.writeStringArray(linkUrls);
        dest.writeStringArray(linkTargets);
        dest.writeString(updateDatetime);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new InformationCreator();
}
