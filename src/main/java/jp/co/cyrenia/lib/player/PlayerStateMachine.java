/*
 * Holds the current Player state and moves it on each event by asking the current state for its
 * successor, so the transition rules live in Player and this class only stores the result. Each
 * event method is synchronized, so transitions from different threads happen one at a time.
 * Position and duration queries are delegated to the state as well.
 */
package jp.co.cyrenia.lib.player;

import jp.co.cyrenia.lib.data.Song;

public final class PlayerStateMachine {
	public PlayerStateMachine() {
	}

	/**
	 * Starts in no_content; reset moves to whatever the current state reports as its initial
	 * state.
	 */
	private Player state = Player.no_content;


	private synchronized void setState(Player state) {
		StringBuilder sb = new StringBuilder();
		sb.append("change state :");
		sb.append(state.toString());

		this.state = state;
	}

	/**
	 * Lets PlaybackTask store the state that its load ends in.
	 */
	static void setStateFor(PlayerStateMachine machine, Player state) {
		machine.setState(state);
	}

	public final Player getState() {
		return state;
	}

	public final synchronized void syncFromService(PlayerBinder playerService) {
		setState(state.stateFromService(playerService));
	}


	public final synchronized void onSongLoaded(PlayerBinder service,
			Song song) {
		setState(state.stateFromSongLoaded(service, song));
	}

	public final synchronized void reset() {
		setState(state.initialState());
	}

	public final synchronized void onPlaying(PlayerBinder service) {
		setState(state.stateWhenPlaying(service));
	}

	public final synchronized void onPaused(PlayerBinder service) {
		setState(state.stateWhenPaused(service));
	}

	public final synchronized void onStopped(PlayerBinder service) {
		setState(state.stateWhenStopped(service));
	}

	public final synchronized void onBuffering(PlayerBinder service) {
		setState(state.stateWhenBuffering(service));
	}

	public final synchronized void onConnecting(PlayerBinder service) {
		setState(state.stateWhenConnecting(service));
	}

	public final synchronized void onNoContent(PlayerBinder binder) {
		setState(state.stateWhenNoContent(binder));
	}

	/**
	 * Any exception from the state or the binder yields 0, so callers never need their own try.
	 */
	public final synchronized int getPosition(PlayerBinder service) {
		try {
			return state.positionOf(service);
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same fallback as getPosition: a failed query reports a duration of 0.
	 */
	public final synchronized int getDuration(PlayerBinder service) {
		try {
			return state.durationOf(service);
		}
		catch (Exception e) {
			return 0;
		}
	}

}
