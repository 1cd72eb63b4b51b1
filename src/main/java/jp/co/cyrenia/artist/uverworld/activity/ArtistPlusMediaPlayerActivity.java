/*
 * Binds the media player's video, artwork and title views for a clip and writes the clip's title
 * into the title view.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.activity.AbstractMediaPlayerBase;
import jp.co.cyrenia.lib.data.Clip;

public class ArtistPlusMediaPlayerActivity extends AbstractMediaPlayerBase {
    @Override
    protected final void bindClip(Clip clip) {
        audioView = (VideoView) findViewById(R.id.audio_videoview);
        artworkView = (ImageView) findViewById(R.id.clip_image_view);
        messageView = (TextView) findViewById(R.id.clip_title);
        // The title view is looked up in the same call, so the clip's title is shown as soon as
        // the clip is bound.
        messageView.setText(clip.title);
    }
}
