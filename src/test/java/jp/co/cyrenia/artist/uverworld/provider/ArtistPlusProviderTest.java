/*
 * Round-trips one text value per table through the app's ContentResolver and ArtistPlusProvider.
 * Each table is emptied, a row is inserted, and both the table URI and the returned row URI are
 * queried.
 */
package jp.co.cyrenia.artist.uverworld.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtistPlusProviderTest {

	/** A row inserted into a table comes back from the table and from the row URI that insert returns. */
	@Test
	public void insertedRowsComeBackFromTableAndRowUri() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Object[][] cases = {
			{ ArtistPlusProvider.artistUri, "art_ja", "artist name" },
			{ ArtistPlusProvider.kouenDetailUri, "view_label", "venue" },
		};
		for (Object[] c : cases) {
			Uri table = (Uri) c[0];
			// The database helper is one per process: rows that other tests' syncs left go first.
			resolver.delete(table, null, null);
			ContentValues values = new ContentValues();
			values.put((String) c[1], (String) c[2]);
			Uri row = resolver.insert(table, values);
			// The row URI must be the table URI followed by a slash; the message prints the actual
			// value, null included.
			assertTrue(String.valueOf(row), row != null && row.toString().startsWith(table + "/"));
			for (Uri u : new Uri[] { table, row }) {
				try (Cursor cursor = resolver.query(u, new String[] { (String) c[1] }, null, null, null)) {
					// Exactly one row is expected either way, which holds for the table query only
					// because the delete above emptied it.
					assertEquals(u.toString(), 1, cursor.getCount());
					cursor.moveToFirst();
					assertEquals(c[2], cursor.getString(0));
				}
			}
		}
	}
}
