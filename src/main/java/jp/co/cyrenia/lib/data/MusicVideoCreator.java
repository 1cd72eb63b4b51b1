/*
 * Rebuilds MusicVideo objects from a Parcel through MusicVideo's Parcel constructor and allocates
 * typed MusicVideo arrays for the Parcelable framework.
 */
package jp.co.cyrenia.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicVideoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new MusicVideo(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new MusicVideo[size];
    }
}
