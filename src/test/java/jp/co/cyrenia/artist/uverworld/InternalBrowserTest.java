/*
 * Opens the internal browser as the More menu's first item, with a custom WebView shadow installed
 * that counts stopLoading calls. Robolectric's WebView keeps no real history and fires no page
 * events. The test therefore pushes history entries itself and calls the activity's WebViewClient
 * callbacks by hand, then checks the tool bar's buttons after each step. Last it checks the
 * external-browser intent and the footer hand-off to the live section.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.LiveListActivity;
import jp.co.cyrenia.artist.uverworld.activity.MoreMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The internal browser as the More menu's first item opens it: its tool bar on the WebView, under the More section's footer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InternalBrowserTest.ShadowStoppableWebView.class)
public class InternalBrowserTest {

	/** Robolectric's WebView, which also counts stopLoading calls. */
	@Implements(WebView.class)
	public static class ShadowStoppableWebView extends ShadowWebView {
		/**
		 * Counts calls on this WebView's shadow only; a new WebView starts at zero.
		 */
		int stops;

		/**
		 * Replaces the shadow's stopLoading, so a click on the stop button is counted instead of
		 * doing nothing.
		 */
		@Implementation
		protected void stopLoading() {
			stops++;
		}
	}

	/**
	 * No provider URI is given, since no feed is read here.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void theToolBarWorksTheWebViewUnderTheMarkedSection() {
		((HomeActivity) host.top()).moreButtonClick(null);
		// The More menu is a plain ListView, so its rows must be populated before item 0 can be
		// clicked.
		ListView rows = ((MoreMenuActivity) host.follow()).getListView();
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		InternalBrowserActivity browser = (InternalBrowserActivity) host.follow();
		// The disabled More footer button marks the section the browser belongs to; other
		// sections' buttons stay enabled.
		assertFalse(browser.findViewById(R.id.footer_morebutton).isEnabled());
		assertTrue(browser.findViewById(R.id.footer_infobutton).isEnabled());

		WebView web = (WebView) browser.findViewById(R.id.internal_web_view);
		// Shadow.extract returns ShadowStoppableWebView because the class-level Config installs it
		// for every WebView.
		ShadowStoppableWebView shadow = Shadow.extract(web);
		// The client is the one the activity set; the test calls its callbacks in place of real
		// page events.
		WebViewClient client = shadow.getWebViewClient();
		assertEquals("http://artist.example/", shadow.getLastLoadedUrl());
		View back = browser.findViewById(R.id.web_back_button);
		View forward = browser.findViewById(R.id.web_forward_button);
		View stop = browser.findViewById(R.id.web_cancel_button);
		View reload = browser.findViewById(R.id.web_reload_button);
		// With nothing in the history yet, neither back nor forward is enabled.
		assertFalse(back.isEnabled() || forward.isEnabled());

		// The page loads (Robolectric leaves the WebView's history and events to the test): stop
		// shows in reload's place until it has loaded.
		shadow.pushEntryToHistory("http://artist.example/");
		// onPageStarted swaps reload for stop and shows the progress bar.
		client.onPageStarted(web, "http://artist.example/", null);
		assertTrue(stop.isShown() && !reload.isShown() && browser.findViewById(R.id.web_progress).isShown());
		stop.performClick();
		// One stop click gives exactly one counted stopLoading.
		assertEquals(1, shadow.stops);
		client.onPageFinished(web, "http://artist.example/");
		assertTrue(reload.isShown() && !stop.isShown() && !browser.findViewById(R.id.web_progress).isShown());

		// A link followed in the page: back goes to the first page, then forward to the link again.
		shadow.pushEntryToHistory("http://artist.example/mobile/");
		client.onPageFinished(web, "http://artist.example/mobile/");
		assertTrue(back.isEnabled() && !forward.isEnabled());
		// Back moves in the shadow's history, but the client hears nothing of it, so
		// onPageFinished is called by hand before the buttons are read.
		back.performClick();
		assertEquals("http://artist.example/", web.getUrl());
		client.onPageFinished(web, web.getUrl());
		assertTrue(!back.isEnabled() && forward.isEnabled());
		forward.performClick();
		assertEquals("http://artist.example/mobile/", web.getUrl());

		// One click on reload must give exactly one reload on the shadow.
		reload.performClick();
		assertEquals(1, shadow.getReloadInvocations());

		browser.findViewById(R.id.web_external_browser_button).performClick();
		Intent outside = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://artist.example/", outside.getDataString());
		// The flag is tested bitwise, so other flags on the intent do not matter.
		assertTrue((outside.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Another section's footer button hands the section back to the More menu, which opens it.
		browser.findViewById(R.id.footer_livebutton).performClick();
		// The live button ends on the live list after the More menu has taken the section back.
		assertEquals(LiveListActivity.class, host.follow().getClass());
		// Two activities are on the stack after the hand-off.
		assertEquals(2, host.stack.size());
	}
}
