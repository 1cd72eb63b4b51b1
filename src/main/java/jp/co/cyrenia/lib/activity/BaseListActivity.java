/*
 * Routes a list activity's lifecycle callbacks, options menu, key events, activity results and
 * footer button clicks to the NavigationFooter held in controller. onCreate builds the footer and
 * registers the activity as its state listener, so every forwarding method depends on onCreate
 * having run first. Lifecycle hooks call the superclass before the footer. Subclasses start
 * loading through loadContent, which passes the activity, a MenuSection and the manual flag to the
 * footer's init.
 */
package jp.co.cyrenia.lib.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.player.Player;
import jp.co.cyrenia.lib.player.PlayerStateListener;

/**
 * List activity that hands lifecycle, menu, key and footer button handling to a
 * {@link NavigationFooter}.
 */
public abstract class BaseListActivity extends ListActivity implements
		LoadStateCallback, PlayerStateListener {
	@Override
	public void onLoadFinished(SectionType section) {
		new StringBuilder("onLoadSuccess:").append(section);
	}

	/**
	 * Subclasses call this to start loading; it needs the footer built in onCreate, and isManual
	 * is passed through unchanged.
	 */
	protected final void loadContent(MenuSection menuSection, boolean isManual) {
		controller.init(this, menuSection, isManual);
	}

	@Override
	public void onStateChanged(Player player, Song song) {
	}

	@Override
	public final void onLoadStarted(SectionType type) {
		new StringBuilder("onAlreadyLoaded:").append(type);
	}

	public final void bbsButtonClick(View view) {
		controller.bbsButtonClick(view);
	}

	public final void biographyButtonClick(View view) {
		controller.biographyButtonClick(view);
	}

	public final void blog2ButtonClick(View view) {
	}

	public final void blogButtonClick(View view) {
		controller.blogButtonClick(view);
	}

	@Override
	public void onRefresh(SectionType type) {
		new StringBuilder("onLoadError:").append(type);
	}

	@Override
	public void onDisconnected(SectionType type) {
		new StringBuilder("onLoadStarted:").append(type);
	}

	public final void discographyButtonClick(View view) {
		controller.discographyButtonClick(view);
	}

	/**
	 * Passes the key event to the footer before the normal dispatch.
	 * 
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The footer's result is discarded, so it cannot stop the event from reaching the normal
		// dispatch below.
		controller.handleKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onConnected(SectionType type) {
		new StringBuilder("onLoadRestart:").append(type);
	}

	public final void homeButtonClick(View view) {
		controller.homeButtonClick(view);
	}

	public final void infoButtonClick(View view) {
		controller.infoButtonClick(view);
	}

	public final void linkButtonClick(View view) {
		controller.linkButtonClick(view);
	}

	public final void liveButtonClick(View view) {
		controller.liveButtonClick(view);
	}

	public final void mediaButtonClick(View view) {
		controller.mediaButtonClick(view);
	}

	public final void moreButtonClick(View view) {
		controller.moreButtonClick(view);
	}

	public final void musicVideoButtonClick(View view) {
		controller.musicVideoButtonClick(view);
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the request and result codes reach the footer; the returned Intent is not passed
		// on.
		controller.handleTabResult(requestCode, resultCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The footer is assigned only here, so controller is null until onCreate runs and any
		// button or key call before then would fail.
		controller = new NavigationFooter(this);
		// Registering this activity lets the footer report back through the load and player
		// callbacks of this class.
		controller.setStateListener(this);
	}

	/**
	 * Builds the options menu through the footer.
	 * 
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The superclass runs first for its default items, but its return value is replaced by the
		// footer's, which decides whether the menu is shown.
		return controller.createOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.onDestroy();
	}

	/**
	 * Key presses are handled by the footer alone.
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because super.onKeyDown is not called, default key behaviour happens only if the footer
		// performs it itself.
		return controller.handleBackKey(keyCode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		controller.handleMenuItem(item);
		// The footer's handling does not affect the return value; the superclass result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Unlike the other lifecycle hooks, restart calls checkAppliFinish rather than a footer
		// method of the same name.
		controller.checkAppliFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.onStop();
	}

	/**
	 * Notifies the footer of window focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The focus flag goes to scrollToCurrentTab.
		controller.scrollToCurrentTab(hasFocus);
	}

	public final void songsButtonClick(View view) {
		controller.songsButtonClick(view);
	}

	public final void twitterButtonClick(View view) {
		controller.twitterButtonClick(view);
	}

	/**
	 * Public and non-final; it is assigned in onCreate and is null before that.
	 */
	public NavigationFooter controller;
}
