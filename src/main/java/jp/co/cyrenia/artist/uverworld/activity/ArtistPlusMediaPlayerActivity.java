package jp.co.cyrenia.artist.uverworld.activity;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.activity.AbstractMediaPlayerBase;
import jp.co.cyrenia.lib.data.Clip;

/**
 * Binds the clip by looking up the player views in the current layout and showing the clip's
 * title; the title lookup must find R.id.clip_title.
 */
public class ArtistPlusMediaPlayerActivity extends AbstractMediaPlayerBase {
    @Override
    protected final void bindClip(Clip clip) {
        videoView2 = (VideoView) findViewById(R.id.audio_videoview);
        clipImageView = (ImageView) findViewById(R.id.clip_image_view);
        clipTitleView = (TextView) findViewById(R.id.clip_title);
        clipTitleView.setText(clip.title);
    }
}
