/*
 * Serves as a base for plain screens that hands navigation, the options menu, key events, activity
 * results and lifecycle steps to a NavigationFooter built in onCreate. The public button methods
 * take a View, which is the form layout onClick attributes call. Each forwards to the footer
 * except blog2ButtonClick, which does nothing. The load-state and player callbacks are empty.
 * onLoadFinished, onLoadStarted and onRefresh can be overridden, and the rest are final.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Activity;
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

public abstract class BaseActivity extends Activity implements LoadStateCallback, PlayerStateListener
{
	/**
	 * Stays null until onCreate, so subclasses must call super.onCreate before loadContent or any
	 * click reaches this activity.
	 */
	public NavigationFooter helper;

	/**
	 * The footer is given this activity, the menu section to mark and the clearTop choice.
	 */
	protected final void loadContent(final MenuSection section,final boolean clearTop)
	{
		this.helper.init(this, section, clearTop);
	}

	@Override
	public final void onStateChanged(final Player player, final Song song)
	{
	}

	@Override
	public void onLoadFinished(final SectionType type)
	{
	}

	@Override
	public void onLoadStarted(SectionType type)
	{
	}




	public final void bbsButtonClick(final View src)
	{
		this.helper.bbsButtonClick(src);
	}

	public final void biographyButtonClick(final View src)
	{
		this.helper.biographyButtonClick(src);
	}

	public final void blog2ButtonClick(final View src)
	{
	}

	public final void blogButtonClick(final View src)
	{
		this.helper.blogButtonClick(src);
	}

	@Override
	public void onRefresh(final SectionType type)
	{
	}

	@Override
	public final void onDisconnected(final SectionType type)
	{
	}

	public final void discographyButtonClick(final View src)
	{
		this.helper.discographyButtonClick(src);
	}


	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event)
	{
		// The footer sees every key event first, but the event still goes through normal dispatch.
		this.helper.handleKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onConnected(final SectionType type)
	{
	}

	public final void homeButtonClick(final View src)
	{
		this.helper.homeButtonClick(src);
	}

	public final void infoButtonClick(final View src)
	{
		this.helper.infoButtonClick(src);
	}

	public final void linkButtonClick(final View src)
	{
		this.helper.linkButtonClick(src);
	}


	public final void liveButtonClick(final View src)
	{
		this.helper.liveButtonClick(src);
	}

	public final void moreButtonClick(final View src)
	{
		this.helper.moreButtonClick(src);
	}

	public final void mediaButtonClick(final View src)
	{
		this.helper.mediaButtonClick(src);
	}

	public final void musicVideoButtonClick(final View src)
	{
		this.helper.musicVideoButtonClick(src);
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Only the request and result codes reach the footer; the returned Intent is ignored.
		this.helper.handleTabResult(requestCode, resultCode);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.helper = new NavigationFooter(this);
		this.helper.setStateListener(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// The menu's visibility comes from the footer, after the superclass has had its turn.
		return this.helper.createOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		// The superclass tears down first, and then the footer releases whatever it holds.
		super.onDestroy();
		this.helper.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// The return value comes only from handleBackKey. The superclass's onKeyDown is never
		// called, so default key-down handling happens only if the footer does it.
		return this.helper.handleBackKey(keyCode);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		this.helper.handleMenuItem(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.helper.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// On return from the stopped state, the footer runs checkAppliFinish before the screen
		// resumes.
		this.helper.checkAppliFinish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.helper.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		this.helper.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		this.helper.onStop();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus changes are passed on so the footer can scroll to the current tab.
		this.helper.scrollToCurrentTab(hasFocus);
	}

	public final void songsButtonClick(final View src)
	{
		this.helper.songsButtonClick(src);
	}

	public final void twitterButtonClick(final View src)
	{
		this.helper.twitterButtonClick(src);
	}
}
