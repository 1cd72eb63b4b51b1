/*
 * Resizes a message WebView to its content as the zoom changes and sends every clicked link to an
 * external activity instead of loading it in place.
 */
package jp.quavalor.popinfo.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

final class MessageWebViewClient extends WebViewClient
{
	final PopinfoMessageView view;
	private int contentHeight = -1;

	MessageWebViewClient(PopinfoMessageView view)
	{
		super();
		this.view = view;
	}

	@Override
	public final void onScaleChanged(WebView webView, float oldScale, float newScale)
	{
		// 初期スケールの時のコンテンツの高さを保持し、スケールに合わせてWebViewの高さを変更する
		if (contentHeight < 0)
		{
			// The content height is captured only when the old scale equals the screen density,
			// that is, at the initial scale; until then the view is not resized.
			if (view.getResources().getDisplayMetrics().density == oldScale)
			{
				contentHeight = webView.getContentHeight();
			}
		}
		if (contentHeight >= 0)
		{
			// For example, a content height of 400 at a new scale of 1.5 gives a height of 600.
			final int height = (int)(contentHeight * newScale);
			webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height));
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		super.shouldOverrideUrlLoading(view, url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try
		{
			this.view.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// No installed app can handle this link; it is not opened.
		}
		// Returning true stops the WebView from loading the link itself, even when no activity
		// could take it.
		return true;
	}
}
