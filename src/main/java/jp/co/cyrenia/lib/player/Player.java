/*
 * Implements the player as an enum state machine: each constant overrides only the event handlers
 * that change it, and the base methods give the shared default. A handler both acts on the
 * PlayerBinder (its mediaPlayer and contentManager) and returns the next state. Any handler that
 * starts a load returns connecting at once, because the song is prepared on another thread.
 */
package jp.co.cyrenia.lib.player;

import jp.co.cyrenia.lib.data.Song;

/**
 * The player's states. PlayerStateMachine asks the current state for its successor on each event.
 * The binder's event methods ask the states under other names: skipToNext (stateWhenPlaying) is
 * the play button, skipToPrevious (stateWhenPaused) pause, pausePlayback (stateWhenBuffering) next
 * and stopPlayback (stateWhenStopped) previous. stateWhenConnecting is the end of the song sync.
 * A song loads in a PlaybackTask on its own thread; connecting lasts until the task sets playing,
 * paused, stopped or no_content, and takes no button or song meanwhile.
 * The end of a song (stateWhenNoContent, from onCompletion, which an unhandled error also calls)
 * plays the next song of the list, wrapping at its end: the cache fetches the upcoming songs for
 * that.
 */
public enum Player {
	/**
	 * Overrides nothing, so every event takes the base behaviour; stateWhenConnecting turns it
	 * into stopped once the list has a current song.
	 */
	no_content,
	/**
	 * Returns itself for song selection, next and previous, so nothing starts a second load while
	 * one is running; play and pause already do nothing by default.
	 */
	connecting {
		@Override
		Player stateFromSongLoaded(PlayerBinder binder, Song song) {
			return this;
		}

		@Override
		Player stateWhenBuffering(PlayerBinder binder) {
			return this;
		}

		@Override
		Player stateWhenStopped(PlayerBinder binder) {
			return this;
		}
	},
	stopped {
		@Override
		Player stateWhenPlaying(PlayerBinder binder) {
			// From stopped, play starts a fresh load with play set to true instead of resuming, as
			// the MediaPlayer holds no song in this state.
			return load(binder, true);
		}
	},
	paused {
		@Override
		Player stateWhenPlaying(PlayerBinder binder) {
			// Resumes the song already prepared, with no reload.
			binder.play();
			return playing;
		}
	},
	playing {
		@Override
		Player stateWhenPaused(PlayerBinder binder) {
			// Pauses the MediaPlayer directly, keeping its position for a later play.
			binder.mediaPlayer.pause();
			return paused;
		}

		@Override
		Player stateWhenNoContent(PlayerBinder binder) {
			// Advances the list before loading, so the song that loads is the following one.
			binder.contentManager.next();
			return load(binder, true);
		}
	};

	/**
	 * Starts loading the current song; PlaybackTask plays it, or leaves it paused, when ready.
	 */
	final Player load(PlayerBinder binder, boolean play) {
		// The PlaybackTask gets this state, the one from before connecting, together with the play
		// flag.
		new Thread(new PlaybackTask(this, play, binder)).start();
		return connecting;
	}

	/**
	 * Runs once, from the binder's constructor on the service's thread: the song list and the saved
	 * song are read, and the song sync starts.
	 */
	Player stateFromService(PlayerBinder binder) {
		binder.contentManager = new MusicContentManager(binder.context);
		binder.restoreState();
		binder.initLoader();
		// contentManager is assigned before anything else, since the returned state reads it.
		return binder.contentManager.getCurrentSong() != null ? stopped : no_content;
	}

	/**
	 * A song that is neither a DiscoSong nor in the list leaves the state as it is.
	 */
	Player stateFromSongLoaded(PlayerBinder binder, Song song) {
		// A null from selectSong means no match, and the state is kept; otherwise the chosen song
		// loads and plays, even when the player was paused.
		return binder.contentManager.selectSong(song) != null ? load(binder, true) : this;
	}

	/**
	 * MediaPlayer's onPrepared comes after PlaybackTask has prepared synchronously, so it changes
	 * nothing.
	 */
	Player initialState() {
		return this;
	}

	Player stateWhenPlaying(PlayerBinder binder) {
		return this;
	}

	Player stateWhenPaused(PlayerBinder binder) {
		return this;
	}

	Player stateWhenBuffering(PlayerBinder binder) {
		binder.contentManager.next();
		// Play continues only if the player was playing, e.g. from paused the next song loads with
		// play false and is left paused.
		return load(binder, this == playing);
	}

	Player stateWhenStopped(PlayerBinder binder) {
		binder.contentManager.previous();
		return load(binder, this == playing);
	}

	/**
	 * The synced list is read again; a player that had no song gets the list's current one.
	 */
	Player stateWhenConnecting(PlayerBinder binder) {
		binder.contentManager.reloadSongs(false);
		// Only no_content changes state here; every other state keeps its song and state although
		// the list was reloaded.
		return this == no_content && binder.contentManager.getCurrentSong() != null ? stopped : this;
	}

	Player stateWhenNoContent(PlayerBinder binder) {
		return this;
	}

	/**
	 * The MediaPlayer holds a song only while paused or playing.
	 */
	int positionOf(PlayerBinder binder) {
		// Any other state gives 0, e.g. connecting while a song loads.
		return this == paused || this == playing ? binder.mediaPlayer.getCurrentPosition() : 0;
	}

	int durationOf(PlayerBinder binder) {
		return this == paused || this == playing ? binder.mediaPlayer.getDuration() : 0;
	}
}
