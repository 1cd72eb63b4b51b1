/*
 * Holds one label and data pair of performance details, converts it to a ContentValues row of
 * view_label and view_data, and parcels its index, label and data in the order the Parcel
 * constructor reads them back; KouendetailCreator calls that constructor as CREATOR.
 */
package jp.co.cyrenia.lib.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** 公演詳細情報 */
public class Kouendetail implements Parcelable {
    /** index */
    public int index;
    /** 表示名 */
    public String viewLabel;
    /** 表示データ */
    public String viewData;

    /** コンストラクタ */
    public Kouendetail() {
    }

    /**
     * コンストラクタ
     * @param source    Parcel
     */
    public Kouendetail(final Parcel source) {
        // Field order must match writeToParcel exactly.
        index = source.readInt();
        viewLabel = source.readString();
        viewData = source.readString();
    }

    /** リセットする */
    public final void reset() {
        // Marks the entry as cleared with index -1.
        index = -1;
        viewLabel = null;
        viewData = null;
    }

    /**
     * カラムとデータを予め対にしたインスタンスを基のエンティティより生成して返却する
     * @return  公演詳細情報
     */
    public final ContentValues toContentValues() {
        // index is parceled but is not part of the database row.
        final ContentValues values = new ContentValues();
        values.put("view_label", viewLabel);
        values.put("view_data", viewData);

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(index);
        dest.writeString(viewLabel);
        dest.writeString(viewData);
    }

    /** static member --------------------------------------------------------------- */
    /** emitter */
    public static final Parcelable.Creator CREATOR = new KouendetailCreator();
}
