/*
 * Opens the profile screen and waits for the artist feed sync. It then checks three things: the
 * profile HTML in the WebView, that the empty text is hidden, and that the photo in the app cache
 * matches the served file byte for byte and decodes into the ImageView.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.co.cyrenia.artist.uverworld.activity.BiographyActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BiographyTest {

	/**
	 * The rule is given the artist provider URI, which the profile reads from.
	 */
	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.artistUri);

	/** The artist feed syncs; the profile text shows, and the photo once it is downloaded. */
	@Test
	public void profileShowsTheSyncedTextAndTheDownloadedPhoto() throws Exception {
		((HomeActivity) host.top()).biographyButtonClick(null);
		BiographyActivity biography = (BiographyActivity) host.follow();
		final ImageView photo = (ImageView) biography.findViewById(R.id.profile_img);
		// The wait needs both a drawable and VISIBLE, since the photo can stay hidden until its
		// download is done.
		host.until(() -> photo.getDrawable() != null && photo.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((WebView) biography.findViewById(R.id.biography_webview)).getLastLoadDataWithBaseURL().data
				.contains("<p>6人組のロックバンド。このプロフィールはスタンドイン・サーバーのための見本です。"));
		assertFalse(biography.findViewById(R.id.text_empty).isShown());
		// The served file is read from a path relative to the working directory, so the test must
		// run from the project root.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/artist/img/photo.jpg")), Files.readAllBytes(new File(host.app.getCacheDir(), "photo.jpg").toPath()));
		// A width above zero shows that the cached bytes decoded into a real bitmap.
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);
	}
}
