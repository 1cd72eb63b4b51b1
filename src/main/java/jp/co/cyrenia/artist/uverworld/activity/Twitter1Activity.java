/*
 * Timeline screen for one account on top of AbstractTwitter. queryCursor keeps only rows whose
 * account_index equals twitterIndex, createAdapter wraps them in TwitterTimelineAdapter, and
 * formatText turns the URLs in a tweet's text into links. onCreate works out the icon size from
 * the screen density before passing control to the base class.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractTwitter;

/**
 * 一つのアカウントのタイムライン。アカウントは "twitter_index" で渡される。
 */
public class Twitter1Activity extends AbstractTwitter {

	static final Object lock = new Object();

	/** ダウンロード中のアイコン(URL) */
	final ArrayList tweetItems = new ArrayList();
	/**
	 * Created with the activity on the main thread, so work posted through it runs there.
	 */
	final Handler handler = new Handler();
	ListView listView;
	int itemWidth;
	int itemHeight;

	/**
	 * つぶやきの文中のURLをリンクにする
	 */
	static CharSequence formatText(final Twitter1Activity activity, final String text) {
		final SpannableString spannable = new SpannableString(text);
		// Only web URLs become links; mentions and hashtags stay plain text.
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		return spannable;
	}

	/**
	 * Cursorのロード
	 */
	@Override
	protected final Cursor queryCursor() {
		// The same rows and order as TwitterParser counts for this account.
		return getContentResolver().query(ArtistPlusProvider.twitterUri, new String[] {
			"_id", "profile_image_url", "screen_name", "text", "local_image_url", "created_at", "account_index"
		}, "account_index == ?", new String[] { Integer.toString(twitterIndex) }, null);
	}

	/**
	 * ListAdapterの生成
	 */
	@Override
	protected final ListAdapter createAdapter(final Cursor cursor) {
		return new TwitterTimelineAdapter(this, this, cursor);
	}

	/**
	 * 各種View初期化処理
	 */
	@Override
	protected final void setupViews() {
		((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_twit));
		listView = getListView();
	}

	/**
	 * 起動初期処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Icons are 50 px at density 1.5 and scale with it, as the music video thumbnails.
		final float scale = getResources().getDisplayMetrics().density / 1.5f;
		// For example, density 2.0 gives scale 1.333 and 50 * 1.333 = 66.67, cut to 66 px; density
		// 1.0 gives 33 px.
		itemWidth = (int) (50 * scale);
		itemHeight = (int) (50 * scale);
		// The sizes are set before super.onCreate, so they already hold during the base class's
		// own setup.
		super.onCreate(savedInstanceState);
		// Opened from the account list for a result, as the blog of one of several blogs.
		loadContent(MenuSection.twitter, true);
	}
}
