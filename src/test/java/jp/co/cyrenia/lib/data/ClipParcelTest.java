/*
 * Fills one cursor row in which every column holds its own index as text, and reads it into a Clip
 * the way the discography screen does. The Clip then travels in an Intent that is written to a
 * Parcel and read back. The test checks that a distinct object arrives with each field taken from
 * the expected column.
 */
package jp.co.cyrenia.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.cyrenia.lib.provider.ClipColumns;

/** A clip row read as the discography screen reads it reaches the player through the Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipParcelTest {

	@Test
	public void clipFromRowSurvivesTheIntentToThePlayer() {
		// Each column holds its own index, so a misplaced index shows in the field read.
		MatrixCursor row = new MatrixCursor(ClipColumns.columns);
		Object[] values = new Object[ClipColumns.columns.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i);
		}
		row.addRow(values);
		row.moveToFirst();
		Clip clip = new Clip();
		clip.readFromCursor(row);
		row.close();
		// videoUrl is set after reading, so the parcel must also carry a field that does not come
		// from the cursor.
		clip.videoUrl = "http://streaming.music-label.example/sp/cont/SMOJ/x/y/3_05V.3gp";

		Intent intent = new Intent();
		intent.putExtra("mediaObject", clip);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The position is rewound to 0 so that reading starts at the written data rather than at
		// its end.
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		Clip resource = (Clip) received.getExtras().get("mediaObject");
		assertNotSame(clip, resource);
		assertEquals("3", resource.contentId);
		// trackNo is parsed as a number, so the text "5" from column 5 arrives as the int 5.
		assertEquals(5, resource.trackNo);
		assertEquals("14", resource.title);
		assertEquals("23", resource.audioFlag);
		assertEquals("24", resource.videoFlag);
		assertEquals("27", resource.recochokuUrl);
		assertEquals(clip.videoUrl, resource.videoUrl);
	}
}
