/*
 * Handles the blog WebView's page events for a Blog1Activity. Each loaded page is scrolled back to
 * its top, and each link the page follows becomes a blog-section menu intent started for a result
 * with no transition animation.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.webkit.WebView;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.artist.uverworld.activity.view.BlogPageListener;

final class BlogPageHandler implements BlogPageListener
{
	/** Activity のGetter. */
  final Blog1Activity activity;

  /**
   * コンストラクタ.
   *
   * @param parent Blog1Activity Getter。
   */
  BlogPageHandler(final Blog1Activity parent) {
    this.activity = parent;
  }

  @Override
	public final void onPageLoaded(final WebView view)
	{
		// Each freshly loaded page starts at the top.
		view.scrollTo(0, 0);
		view.invalidate();
	}

	/**
	 * Returns true so the WebView does not load the link itself; it opens in the menu screen
	 * instead, after saving the footer's scroll position.
	 */
	@Override
	public final boolean onUrlOverride(final String url)
	{
		Intent intent = null;
		
		// Intentのインスタンス化
    intent = MenuIntentUtil.createMenuIntent(activity, MenuSection.blog.getCode(), url, true);
    activity.helper.saveScrollPosition();
		
		// Request code 0; the result comes back through Blog1Activity's onActivityResult.
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(0, 0);
		return true;
	}
}
