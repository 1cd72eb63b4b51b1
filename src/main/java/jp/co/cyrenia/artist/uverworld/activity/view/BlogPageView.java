/*
 * Shows one blog entry by inflating the blog_page layout into this RelativeLayout and filling its
 * title, subtitle, date, comment, background image and HTML body through setters that look up the
 * child view by id on each call. The body WebView reports link clicks and finished loads through a
 * BlogPageWebViewClient to whatever BlogPageListener was set. A progress spinner, an empty message
 * and a "more" view are switched on and off separately, and setFlipDetector hands a swipe detector
 * to the inner BlogCustomLayout.
 */
package jp.co.cyrenia.artist.uverworld.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

public class BlogPageView extends RelativeLayout {
	/**
	 * Set only by showMore and never reset here, so once true it stays true for this view.
	 */
	private boolean hasMore;
	private int pageNumber;
	/**
	 * Package-private so BlogPageWebViewClient can read it on each callback; null makes the client
	 * fall back to default handling.
	 */
	BlogPageListener listener;
	Context context;

	public BlogPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BlogPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BlogPageView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Shared by all constructors; the layout must be inflated first so findViewById can find the
	 * WebView.
	 */
	private void init(Context context) {
		inflate(context, R.layout.blog_page, this);
		WebView body = (WebView)findViewById(R.id.blogdetail);
		// The client keeps a reference back to this view, so the listener can be set or replaced
		// after construction.
		body.setWebViewClient(new BlogPageWebViewClient(this));
		body.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = body.getSettings();
		// The blog_fontsize string resource must hold a plain integer, or Integer.valueOf throws
		// NumberFormatException.
		webSettings.setDefaultFontSize(Integer.valueOf(context.getResources().getString(R.string.blog_fontsize)));
        webSettings.setJavaScriptEnabled(true);
		this.context = context;
		hasMore = false;
	}
	
	public void setDate(String date) {
		TextView dateView = (TextView)findViewById(R.id.blogdate);
		dateView.setText(date);
	}

	public void setComment(String comment) {
		TextView commentView = (TextView)findViewById(R.id.blogcomment);
		commentView.setText(comment);
	}
	
	public void setTitle(String title) {
		TextView titleView = (TextView)findViewById(R.id.blogtitle);
		titleView.setText(title);
	}

	public void setSubtitle(String subtitle) {
		TextView subtitleView = (TextView)findViewById(R.id.blogtitle2);
		subtitleView.setText(subtitle);
	}
	
	public void setBody(String body) {
		WebView bodyView = (WebView)findViewById(R.id.blogdetail);
		// Each load ends in onPageFinished in BlogPageWebViewClient, which tells the listener if
		// one is set.
		bodyView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
	}
	
	public void setBackgroundImage(int resId) {
		ImageView background = (ImageView)findViewById(R.id.blog_bg);
		background.setImageResource(resId);
	}
	
	public void setFlipDetector(GestureDetector gestureDetector) {
		((BlogCustomLayout)findViewById(R.id.flip_enable_viewgroup)).setGestureDetector(gestureDetector);
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public int getPageNumber() {
		return this.pageNumber;
	}
	
	public void showProgress() {
		ProgressBar loading = (ProgressBar)findViewById(R.id.progress_empty);
		loading.setIndeterminate(true);
		loading.setVisibility(View.VISIBLE);
	}
	
	public void hideProgress() {
		ProgressBar loading = (ProgressBar)findViewById(R.id.progress_empty);
		loading.setIndeterminate(false);
		loading.setVisibility(View.GONE);
	}
	
	public void showEmptyMessage(int resId) {
		TextView msg = (TextView)findViewById(R.id.text_empty);
		msg.setText(context.getResources().getString(resId));
		msg.setVisibility(View.VISIBLE);
	}
	
	public void hideEmptyMessage() {
		TextView msg = (TextView)findViewById(R.id.text_empty);
		msg.setText("");
		msg.setVisibility(View.GONE);
	}

	public void showMore() {
		View more = findViewById(R.id.blog_more);
		hasMore = true;
		more.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @return true = more is visible; otherwise false
	 */
	public boolean isMoreVisible() {
		// Reports the flag, not the view's real visibility, so the two agree only while showMore
		// is the only thing that changes blog_more.
		return hasMore;
	}
	
	public void clearContent() {
		setTitle("");
		setSubtitle("");
		setDate("");
		setComment("");
		// An empty body still goes through the WebView, so onPageLoaded fires afterward when a
		// listener is set.
		setBody("");
	}
	
	/**
	 * ページイベントリスナーを設定する
	 * @param listener
	 */
	public void setListener(BlogPageListener listener) {
		this.listener = listener;
	}
	
}
