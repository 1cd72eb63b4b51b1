/*
 * Handles clicks on the player's download button: on the songs screen it asks SongsActivity to
 * scroll to the current song, and on any other screen it switches the footer to the songs tab.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

import jp.co.cyrenia.artist.uverworld.activity.SongsActivity;
import jp.co.cyrenia.lib.MenuSection;

class DownloadClickListener
        implements View.OnClickListener {

    final PlayerWidget widget;

    DownloadClickListener(PlayerWidget w) {
        widget = w;
    }

    @Override
    public void onClick(View v) {
		if (widget.screen == MenuSection.songs) {
			if (widget.screen == MenuSection.songs) {
				((SongsActivity)widget.activity).scrollToCurrentSong();
			}
		}
        else {
			widget.navigator.switchTab(MenuSection.songs, true);
		}
    }
}
