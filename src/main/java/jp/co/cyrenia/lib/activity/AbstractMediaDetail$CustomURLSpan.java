/*
 * A link span for AbstractMediaDetail that, when tapped, opens its URL through the app's media
 * menu in place of URLSpan's default handling.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import jp.co.cyrenia.artist.uverworld.activity.MenuIntentUtil;
import jp.co.cyrenia.lib.MenuSection;

class CustomURLSpan extends URLSpan {
	final AbstractMediaDetail detail;

	String url;

	public CustomURLSpan(final AbstractMediaDetail detail, final String url) {
		super(url);
		this.detail = detail;
		this.url = url;

	}

	@Override
	public void onClick(final View widget) {
		if (url != null) {
			detail.helper.saveScrollPosition();
			Intent intent = MenuIntentUtil.createMenuIntent(detail,
					MenuSection.media.getCode(), url, true);
			// Request code 0; the overridePendingTransition(0, 0) call right after turns off the
			// switch animation.
			detail.startActivityForResult(intent, 0);
			detail.overridePendingTransition(0, 0);
		}
	}
}
