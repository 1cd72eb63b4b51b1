/*
 * Handles link clicks in tour notes. It builds a menu intent for the clicked URI under the
 * activity's current tab, saves the list's scroll position, then starts the intent for a result
 * with request code 0 and no transition animation.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.net.Uri;

import jp.co.cyrenia.lib.activity.NavigationFooter;

final class TourNoteLinkListener implements jp.co.cyrenia.lib.image.UriClickListener {

	TourNoteLinkListener(LiveListAdapter tvliveliveadapter) {
		adapter = tvliveliveadapter;
	}
	
	final LiveListAdapter adapter;

	@Override
	public final void onUriClicked(Uri uri) {
		Intent intent = MenuIntentUtil.createMenuIntent(adapter.activity, adapter.activity.helper.tab.getCode(), uri.toString(), true);
		adapter.activity.helper.saveScrollPosition();
		LiveListActivity tvliveactivity = adapter.activity;
		NavigationFooter footer = adapter.activity.helper;
		tvliveactivity.startActivityForResult(intent, 0);
		adapter.activity.overridePendingTransition(0, 0);
	}
}
