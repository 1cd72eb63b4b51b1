/*
 * Hooks a PlayerWidget up to the music service when Android reports the binding: it stores the
 * binder, registers the widget for state changes and the playlist as UI callback, then brings the
 * screen in line with the service. On disconnect the widget drops its binder.
 */
package jp.co.cyrenia.lib.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import jp.co.cyrenia.artist.uverworld.activity.SongsActivity;
import jp.co.cyrenia.lib.MenuSection;

class PlayerServiceConnection implements ServiceConnection{
	final PlayerWidget widget;

	PlayerServiceConnection(PlayerWidget widget)
	{
		this.widget = widget;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// Later widget calls all go through this field; the cast requires the bound service to
		// hand back a PlayerBinder.
		widget.service = (PlayerBinder) service;
		widget.service.addListener(widget);
		widget.service.setUiCallback(widget.playlist);

		if (widget.screen == MenuSection.songs) {
			((SongsActivity)widget.activity).onPlayerStateChanged();
		}

		// The service's disco mode decides whether the panel starts shown; no animation, so it
		// snaps straight to that mode.
		if (widget.service.isDiscoMode()) {
			widget.setPlayerVisible(true, false);
		}else {
			widget.setPlayerVisible(false, false);
		}

		if (widget.isMusicEnabled()) {
			widget.openButton.setVisibility(View.VISIBLE);
		}

		widget.updateView();

		// Pushes the current state once so the screen's listener sees it without waiting for the
		// next change.
		widget.onStateChanged(widget.service.getState(), widget.service.getCurrentSong());
	}

	public void onServiceDisconnected(ComponentName name) {
		widget.detach();
	}
}
