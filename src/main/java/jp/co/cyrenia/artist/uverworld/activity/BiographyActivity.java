/*
 * Shows the artist biography and profile image. The text is read from the provider's artist table,
 * and NetworkSyncService is asked for fresh data with the action "artist". The loading spinner and
 * empty-text label stay visible until getBody finds a row. AbstractBiography decides when the
 * hooks run.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractBiography;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class BiographyActivity extends AbstractBiography {
    /*
     * (non-Javadoc)
     * @see jp.co.cyrenia.lib.activity.AbstractBiography#createIntent()
     */
    @Override
    protected final Intent createIntent() {
        // The service chooses what to sync from the action string, so "artist" must match what it
        // handles.
        Intent artistIntent = new Intent(this, NetworkSyncService.class);
        artistIntent.setAction("artist");
        return artistIntent;
    }

    /*
     * (non-Javadoc)
     * @see jp.co.cyrenia.lib.activity.AbstractBiography#getContentUri()
     */
    @Override
    protected final Uri getContentUri() {
        // The same URI is queried in getBody.
        return ArtistPlusProvider.artistUri;
    }

    /*
     * (non-Javadoc)
     * @see jp.co.cyrenia.lib.activity.AbstractBiography#initViews()
     */
    @Override
    protected final void initViews() {
        ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
        headerImageView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.title_prof));

        progressBar = (ProgressBar) findViewById(android.R.attr.theme);

        // The text spinner and the empty label start visible. getBody hides them once a biography
        // row exists.
        loadingBar = (ProgressBar) findViewById(R.id.progress_empty);
        loadingBar.setVisibility(ProgressBar.VISIBLE);
        loadingBar.setIndeterminate(true);

        ((TextView) findViewById(R.id.text_empty))
                .setVisibility(TextView.VISIBLE);

        // The profile image has its own spinner, separate from the text one.
        imageView = (ImageView) findViewById(R.id.profile_img);
        imageLoadingBar = (ProgressBar) findViewById(R.id.progress_cover_empty);
        imageLoadingBar.setVisibility(ProgressBar.VISIBLE);
        imageLoadingBar.setIndeterminate(true);
    }

    /*
     * (non-Javadoc)
     * @see jp.co.cyrenia.lib.activity.AbstractBiography#getBody()
     */
    @Override
    protected final String getBody() {
        String bio = "";
        // Only two columns are projected. getBody reads index 1, the biography, so the projection
        // order matters.
        Cursor cursor = getContentResolver().query(
                ArtistPlusProvider.artistUri, new String[] { "_id",
                        "biography", }, null, null, null);
        // Only the first row is used. With no rows, an empty string is returned and both the
        // spinner and the empty label stay visible.
        if(cursor.moveToFirst()) {
            bio = cursor.getString(1);
            loadingBar.setIndeterminate(false);
            loadingBar.setVisibility(ProgressBar.GONE);
            ((TextView) findViewById(R.id.text_empty))
                    .setVisibility(TextView.INVISIBLE);
        }
        // The cursor is closed before returning in both cases, so nothing holds it after the
        // string is taken.
        cursor.close();
        return bio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the biography section with false as the second argument.
        loadContent(MenuSection.biography, false);
    }
}
