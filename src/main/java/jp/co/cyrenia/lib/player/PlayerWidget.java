/*
 * Drives the player panel shown on a screen: attachTo looks up its views and wires click
 * listeners, connect binds MusicPlayerService, and PlayerServiceConnection then stores the binder
 * and syncs the panel. A repeating timer posts updateView to the UI thread to refresh buttons,
 * title and progress, while service state changes go through onStateChanged to the screen's
 * listener. Most actions return early when the music_enabled resource is not true or no service is
 * bound. attachTo must run before connect, and the service must be connected before play or
 * updateView do anything.
 */
package jp.co.cyrenia.lib.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Timer;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.LoadStateCallback;
import jp.co.cyrenia.lib.activity.NavigationFooter;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.SyncState;

/**
 * プレイヤーを取り扱うためのクラスです
 */
public final class PlayerWidget implements PlayerStateListener {

	/**
	 * Which screen hosts the widget; the songs screen gets special handling on connect and on
	 * download clicks.
	 */
	MenuSection screen;
	NavigationFooter navigator;

    public PlayerWidget(MenuSection screen, PlayerStateListener listener , NavigationFooter navigator) {
        this.listener = listener;
        this.screen = screen;
		this.navigator = navigator;
    }

    /**
     * Set by attachTo; it and every view field below stay null until then.
     */
    Activity activity;
	Handler handler;

    /**
     * Non-null only between startTimer and stopTimer.
     */
    Timer progressTimer = null;

    /**
     * While true, updateView leaves the seek bar progress alone.
     */
    boolean seeking = false;
    PlayerStateListener listener = null;
    Button closeButton;
    ToggleButton playButton;

    ProgressBar progressBar;
    Button nextButton;
    Button prevButton;
    TextView titleView;
	Button openButton;
    /**
     * Last visibility setPlayerVisible applied, so repeating the same request does nothing.
     */
    boolean playerVisible = false;
    TextView timeView;
    ProgressBar seekBar;
	String mediaId;
	Button downloadButton;
	LoadStateCallback playlist;

	/**
	 * Set on connection and cleared by detach; null makes most actions return early.
	 */
	PlayerBinder service;

	/**
	 * Splits whole seconds into minutes and seconds, e.g. 125 gives "02:05"; minutes are not
	 * capped, so 6000 gives "100:00".
	 */
	private static String formatTime(int time) {
		int min = (int) time / 60;
		int sec = (int) time - min * 60;
		return String.format("%02d:%02d", min, sec);
	}

	/**
	 * Read from the resource on each call; any value other than "true" in any case counts as
	 * disabled.
	 */
	final boolean isMusicEnabled() {
		return Boolean.parseBoolean(activity.getResources().getString(R.string.music_enabled));
	}

	/**
	 * Unregisters before dropping the reference; a second call does nothing because service is
	 * then null.
	 */
	final void detach() {
		if (service != null) {
			service.removeListener(this);
			service = null;
		}
	}

	/**
	 * no_content disables all controls, connecting swaps the play button for the spinner, and
	 * other states show an enabled play button, checked only when playing.
	 */
	final void updateView() {
		if (!isMusicEnabled() || service == null) {
			return;
		}

		Player state = service.getState();
		if (state == Player.no_content)
		{
			playButton.setVisibility(View.VISIBLE);
			playButton.setEnabled(false);
			playButton.bringToFront();
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
			progressBar.setVisibility(View.GONE);
		}
		else {
			if (state == Player.connecting)
			{
				playButton.setVisibility(View.GONE);
				playButton.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.bringToFront();
				nextButton.setEnabled(false);
				prevButton.setEnabled(false);
			}
			else if (state == Player.stopped)
			{
				playButton.setVisibility(View.VISIBLE);
				playButton.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				nextButton.setEnabled(true);
				prevButton.setEnabled(true);
				playButton.setChecked(false);
			}
			else
			{
				progressBar.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setEnabled(true);
				nextButton.setEnabled(true);
				prevButton.setEnabled(true);

				if (state == Player.paused) {
					playButton.setChecked(false);
				} else if (state == Player.playing) {
					playButton.setChecked(true);

				}
			}

			titleView.setText(service.getCurrentTitle());


			if (service.hasContent()) {
				downloadButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's space, so the row does not shift when content
				// appears.
				downloadButton.setVisibility(View.INVISIBLE);
			}

			// The service reports milliseconds while the bar and text use whole seconds, e.g.
			// 185400 ms becomes 185 and "03:05".
			int durationSec = service.getDuration() / 1000;
			seekBar.setMax(durationSec);

			int positionSec = service.getPosition() / 1000;
			String position = formatTime(positionSec);
			String duration = formatTime(durationSec);
			timeView.setText(position + "/" + duration);

			if (!seeking) {
				seekBar.setProgress(positionSec );
			}
		}
	}

	/**
	 * First tick after 1 s, then every 500 ms on a daemon thread; each tick posts through handler,
	 * so attachTo must have run.
	 */
	public final void startTimer() {
		if (!isMusicEnabled()) {
			return;
		}
		progressTimer = new Timer(true);
		progressTimer.schedule(new ProgressTimerTask(this), 1000,500);
	}


	/**
	 * Must run on a thread with a looper, normally the UI thread: the Handler made here posts
	 * timer and state updates back to it.
	 */
	public final void attachTo(Activity activity,String mediaId)
	{

		this.activity =activity;
		this.mediaId = mediaId;

		handler = new Handler();
		playButton = (ToggleButton) activity.findViewById(R.id.player_button_play);
		nextButton = (Button) activity.findViewById(R.id.player_button_next);
		prevButton = (Button) activity.findViewById(R.id.player_button_prev);
		closeButton = (Button) activity.findViewById(R.id.player_button_close);
		openButton = (Button) activity.findViewById(R.id.player_button_open);
		downloadButton = (Button) activity.findViewById(R.id.player_button_download);
		titleView = (TextView) activity.findViewById(R.id.player_textViewTitle);
		timeView = (TextView) activity.findViewById(R.id.player_textViewTime);
		seekBar = (ProgressBar) activity.findViewById(R.id.seekBar);
		progressBar = (ProgressBar) activity.findViewById(R.id.player_button_progress);

		// Only the open button is hidden when music is disabled.
		if (!isMusicEnabled()) {
			openButton.setVisibility(View.GONE);
		}

		playButton.setOnClickListener(new PlayClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		prevButton.setOnClickListener(new PrevClickListener(this));
		closeButton.setOnClickListener(new StopClickListener(this));
		openButton.setOnClickListener(new OpenClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	/**
	 * If already bound, the callback is handed to the service now; otherwise onServiceConnected
	 * passes it on.
	 */
	public final void setPlaylist(LoadStateCallback playlist)
	{
		this.playlist = playlist;

		if (service != null) {
			service.setUiCallback(playlist);
		}
	}

	/**
	 * Starts the song and slides the player in; ignored until the service connects.
	 */
	public final void play(Song song) {
		if (!isMusicEnabled() || service == null) {
			return;
		}
		service.playSong(song);
		setPlayerVisible(true, true);
	}


	/**
	 * The open button is shown through the handler, skipped before attachTo; the listener is
	 * called directly on the calling thread.
	 */
	@Override
	public final void onStateChanged(Player state, Song song) {
		if (openButton != null && handler != null) {
			handler.post(new ShowOpenButtonTask(this));
		}
		listener.onStateChanged(state, song);
	}


	/**
	 * Showing slides the player in and hides the footer when the slide ends; hiding shows the
	 * footer at once but keeps the player on top until its slide-out ends. Without animation the
	 * swap is immediate.
	 */
	protected final void setPlayerVisible(boolean visible, boolean animation) {
		if (!isMusicEnabled()) {
			return;
		}
		if (playerVisible == visible) {
			return;
		}

		playerVisible = visible;
		View v = activity.findViewById(R.id.player_root);
		View footer = activity.findViewById(R.id.footerMenu);

		if (visible)
		{
			v.setVisibility(View.VISIBLE);
			v.bringToFront();

			if (animation) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slidein_left);
				anim.setAnimationListener(new HideFooterOnAnimationEnd(this, footer));
				v.startAnimation(anim);
			}
			else
				footer.setVisibility(View.GONE);
		}
		else
		{
			if (animation) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slideout_left);
				anim.setAnimationListener(new HideViewOnAnimationEnd(this, v,footer));
				v.startAnimation(anim);
				footer.setVisibility(View.VISIBLE);
				v.bringToFront();
			}
			else {
				v.setVisibility(View.GONE);
				footer.setVisibility(View.VISIBLE);
				footer.bringToFront();
			}
		}
	}

	/**
	 * Does nothing when no timer runs; cancel stops future ticks, but one already posted to the
	 * handler may still run.
	 */
	public final void stopTimer() {
		if (progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer = null;
		}
	}



	/**
	 * One connection object per widget, so disconnect unbinds the same object connect bound.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	/**
	 * Binding is asynchronous: service stays null until onServiceConnected runs.
	 */
	public final void connect()
	{
		Intent intent = new Intent(activity, MusicPlayerService.class);
		boolean isHome = (screen == MenuSection.home);
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public final void disconnect() {
		activity.unbindService(serviceConnection);
	}

	/**
	 * Only drops the listener and binder; unbinding is left to disconnect.
	 */
	public final void release() {
		detach();
	}





	/**
	 * Does nothing in no_content; the other states refresh the view right after the request.
	 */
	public final void togglePlayPause() {
		if (!isMusicEnabled() || service == null) {
			return;
		}
		Player state = service.getState();
		if (state == Player.no_content) {
			return;
		}
		if (state == Player.playing) {
			service.skipToPrevious();
		} else if (state == Player.paused) {
			service.skipToNext();
		} else if (state == Player.stopped) {
			service.skipToNext();
		}
		updateView();
	}

	public final void next() {
		if (!isMusicEnabled() || service == null) {
			return;
		}
		service.pausePlayback();
		updateView();
	}

	public final void previous() {
		if (!isMusicEnabled() || service == null) {
			return;
		}
		service.stopPlayback();
		updateView();
	}

	/**
	 * Turns disco mode off, which onServiceConnected reads to decide the panel's visibility on the
	 * next bind.
	 */
	public final void close() {
		if (!isMusicEnabled()) {
			return;
		}
		setPlayerVisible(false, true);
		if (service != null) {
			service.setDiscoMode(false);
		}
	}

	/**
	 * Turns disco mode on, so a later bind also starts with the panel shown.
	 */
	public final void open() {
		if (!isMusicEnabled()) {
			return;
		}
		setPlayerVisible(true, true);
		if (service != null) {
			service.setDiscoMode(true);
		}
	}

	/**
	 * Returns null when music is disabled or nothing is bound.
	 */
	public final Song getCurrentSong()
	{
		if (!isMusicEnabled() || service == null) {
			return null;
		}
		return service.getCurrentSong();
	}

	/**
	 * Reports SyncState.none while unbound instead of null.
	 */
	public final SyncState getLoadStatus()
	{
		return service == null ? SyncState.none : service.getLoadStatus();
	}





}
