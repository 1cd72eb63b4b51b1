/*
 * Holds the screen changes for the footer menu and the internal browser Intent builder. navigate
 * maps each MenuSection to an Activity. Most cases start it with REORDER_TO_FRONT and then disable
 * the transition animation. blog and twitter choose between a list screen, a single-item screen
 * and the internal browser based on how many accounts are configured. link0 chooses between the
 * internal browser and an external viewer. Every call that reaches a transition override casts the
 * Context to Activity, so callers must pass an Activity.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ToggleButton;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;

public class MenuIntentUtil extends Activity{


	/**
	 * 内部ブラウザ起動用のIntentを生成する。
	 * @param context
	 * @param url
	 */
	public static Intent createMenuIntent(Context context, int menuType, String url, boolean childActivity){
		// The three extras tell InternalBrowserActivity which menu section is active, what URL to
		// load and whether it runs as a child screen.
		Intent i = new Intent(context, InternalBrowserActivity.class);
		i.putExtra("key_menu_type", menuType);
		i.putExtra("key_request_url", url);
		i.putExtra("key_request_is_child", childActivity);
		return i;
	}

	/**
	 * 内部ブラウザでURLを開く。
	 * @param c
	 * @param url
	 */
	private static void startMenuActivity(Context c, int menuType, String url){
		// This always opens as a non-child screen.
		Intent i = createMenuIntent(c, menuType, url, false);
		c.startActivity(i);
	}
	
	/**
	 * フッター移動用に画面遷移を行うメソッドです。
	 * @param menu
	 */
	public static final void navigate(Context c, MenuSection menu) {
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one. Sections that break out of the switch share the final no-animation transition,
		// while blog and twitter apply their own transition and return.
		Intent intent = null;
		
		switch(menu) {
		case home:
            intent = new Intent(c, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case info:
            intent = new Intent(c, InfoListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // This passes the caller's class as text, in the form "class " plus the fully
            // qualified name.
            intent.putExtra("calling_activity", c.getClass().toString());
            c.startActivity(intent);
			break;

		case songs:
            intent = new Intent(c, SongsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case discography:
	        intent = new Intent(c, DiscographyListActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case musicVideo:
		    intent = new Intent(c, MusicVideoListActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        c.startActivity(intent);
			break;

		case blog:
			ArtistResources.getInstance();
			// A count of 0 returns at once, with no screen change and no transition override. A
			// count of 1 opens the single blog, and any larger count opens the BlogActivity list.
			int available = ArtistResources.getBlogAvailableCount(c);
			if (available == 0) { 
				return;
			} else if (available == 1) { 
		    	final String blogLink0 = c.getString(R.string.blog_link_type_0);
		    	final String blogUrl0  = c.getString(R.string.blog_link_url_0 );
		    	
				// A "web" link type disables the footer blog button, if the current layout has
				// one, and loads the URL in the internal browser. Any other type opens
				// Blog1Activity.
				if (blogLink0.equals("web")) {
					//リンクを押せないようにする
					final Activity act = (Activity)c;
					final ToggleButton btn = (ToggleButton) act.findViewById(R.id.footer_blogbutton);
					if (btn != null) {
						btn.setEnabled(false);
					}
		    	
				    //内部ブラウザを作成
					startMenuActivity(c, MenuSection.blog.getCode(), blogUrl0);
				}else{
				    intent = new Intent(c, Blog1Activity.class);
				    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		            c.startActivity(intent);
				}
			} else {
			    intent = new Intent(c, BlogActivity.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            c.startActivity(intent);
			}
            ((Activity)c).overridePendingTransition(0, 0);
			return;

		case bbs:
            intent = new Intent(c, BbsListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case media:
            intent = new Intent(c, MediaMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case live:
            intent = new Intent(c, LiveListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case more:
            intent = new Intent(c, MoreMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case twitter: {
			ArtistResources.getInstance();
			int twitterCount = ArtistResources.getTwitterAvailableCount(c);
			if (twitterCount == 1) {
				// The resource name "twitter_id_0" is resolved to a string id at runtime, and its
				// value is formatted into twitter_link_url. Any count other than 1, including 0,
				// goes to TwitterActivity.
				int idIds = ArtistResources.getStringId("twitter_id_"+Integer.toString(0), c);
				String twitterId = c.getString(idIds);
				String TWITTER_LINK = c.getString(R.string.twitter_link_url);
				String url = String.format(TWITTER_LINK, twitterId);
				startMenuActivity(c, MenuSection.twitter.getCode(), url);
			} else {
			    intent = new Intent(c, TwitterActivity.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            c.startActivity(intent);
			}
            ((Activity)c).overridePendingTransition(0, 0);
            return;
		}
		
		case biography:
		    intent = new Intent(c, BiographyActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            c.startActivity(intent);
			break;

		case link0:
			// "internal" loads the URL in the in-app browser, and "web" hands it to an ACTION_VIEW
			// viewer. Any other value starts nothing, but the transition override after the switch
			// still runs.
			String browserType = c.getResources().getString(R.string.menu_link0_browser_type);
		    if (browserType.equals("internal")) {
				String url = c.getString(R.string.menu_link_url_0);
				startMenuActivity(c, MenuSection.link0.getCode(), url);
		    } else if (browserType.equals("web")) {
				Uri uri = Uri.parse(c.getString(R.string.menu_link_url_0));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				c.startActivity(intent);
			}
			break;

		default:
			// MenuSection values with no case here return without starting anything.
			return;
		}
        ((Activity)c).overridePendingTransition(0, 0);
	}
}
