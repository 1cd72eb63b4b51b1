/*
 * Shows the artist biography: it binds a sync service through the subclass's intent and, on every
 * onResume, queries the subclass's content URI and renders the first row. renderBiography strips
 * images, size attributes, divs and headings from the body, styles it with the resource font and
 * colour, and loads it into a transparent WebView. The row's image comes from the ImageLoader
 * cache or else from a fresh ImageLoadTask, with a spinner shown meanwhile. showLoading and
 * updateEmptyView switch between the loading, no-data and loaded states, and onDestroy stops
 * telephony listening, cancels the image task and closes the cursor.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.ColorUtils;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.image.ImageLoader;
import jp.co.cyrenia.lib.provider.ArtistColumns;
import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public abstract class AbstractBiography extends BaseActivity {
	static final Object LOCK;
	private AbstractApplicationBase app;
	protected WebView webView;
	protected ProgressBar progressBar;
	protected int page;
	protected ImageView imageView;
	protected ProgressBar imageLoadingBar;
	protected ProgressBar loadingBar;
	SyncServiceConnection loader;
	boolean subscribed;
	Cursor cursor;
	NetworkSyncCallback listener;
	int state;
	int imageWidth;
	int imageHeight;
	private final Handler handler;
	private TelephonyManager telephonyManager;
	public PhoneStateListener phoneListener;
	private ImageLoadTask imageTask;
	private float density;
	private float screenWidth;
	private float screenHeight;
	private float scale;

	static {
		LOCK = new Object();
	}

	public AbstractBiography() {
		this.progressBar = null;
		this.page = 0;
		this.loader = null;
		this.imageTask = null;
		this.cursor = null;
		this.listener = new BiographyServiceCallback(this);
		this.handler = new BiographyMessageHandler(this);
		this.phoneListener = new BiographyDataConnectionListener(this);
	}

	static void showNetworkErrorDialog(AbstractBiography biography) {
		biography.showDialog(0);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.app = (AbstractApplicationBase) this.getApplication();

		this.setContentView(R.layout.biography);

		// initViews must assign loadingBar, progressBar, imageLoadingBar and imageView, because
		// renderBiography and updateEmptyView use them without null checks.
		this.initViews();

		this.webView = (WebView) this.findViewById(R.id.biography_webview);

		this.loader = new SyncServiceConnection(this.handler);

		// createIntent is called once for the check and once more for bind, so the two calls may
		// return separate Intent objects.
		if (this.createIntent() != null) {
			this.loader.bind(this, this.createIntent());
		}

		this.subscribed = false;
		// "phone" is the value of Context.TELEPHONY_SERVICE.
		this.telephonyManager = (TelephonyManager) this.getSystemService("phone");
		// onDestroy stops listening with LISTEN_NONE.
		this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		this.state = 0;
		this.density = this.getBaseContext().getResources().getDisplayMetrics().density;
		this.screenWidth = this.getBaseContext().getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = this.getBaseContext().getResources().getDisplayMetrics().heightPixels;
		// Sizes are scaled against density 1.5. Density 2.0 gives scale 1.333 and a 480x360 image,
		// and density 1.0 gives 240x180.
		this.scale = this.density / 1.5f;
		this.imageWidth = (int) (360.0f * this.scale);
		this.imageHeight = (int) (270.0f * this.scale);
	}

	protected Dialog onCreateDialog(int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}

	/**
	 * Synchronized on this activity. The previous cursor is closed first, so only one stays open
	 * across repeated resumes. With zero rows nothing is redrawn, and the views keep their current
	 * state.
	 */
	final synchronized void renderBiography() {
		if (this.cursor != null) {
			this.cursor.close();
		}
		this.cursor = this.getContentResolver().query(this.getContentUri(), ArtistColumns.columns, null, null, null);
		// Moves to the first row, whose body and column 14 supply the page and the image.
		this.cursor.moveToFirst();

		if (this.cursor.getCount() != 0) {
			this.loadingBar.setIndeterminate(false);
			this.loadingBar.setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.text_empty)).setVisibility(View.GONE);
			this.progressBar.setIndeterminate(false);
			this.progressBar.setVisibility(View.GONE);

			this.webView.setBackgroundColor(0); // Transparent

			final Resources res = this.getResources();
			final int color = res.getColor(R.color.text_sub);
			final String hexColor = ColorUtils.toHexColor(color);
			final String baseFont = res.getString(R.string.webview_text_font);

			// Lowercase tags are uppercased before the uppercase-only patterns run, so "<td><img
			// src='a.jpg'></td>" becomes "<TD><IMG SRC='a.jpg'></TD>" and is then removed. The
			// ".*?" patterns do not cross line breaks, so a tag split over lines survives.
			// "<h.*?>" also removes any other tag starting with h, such as "<hr>".
			final String cleaned = this.getBody().replaceAll("<IMG SRC.*?>", "").replaceAll("height ?= ?\".*?\"", "").replaceAll("width ?= ?\".*?\"", "").replaceAll("<td", "<TD")
					.replaceAll("</td", "</TD").replaceAll("<br />", "<BR />").replaceAll("<img src", "<IMG SRC").replaceAll("<TD><IMG SRC.*?></TD>", "")
					.replaceAll("<BR /><IMG SRC.*?><BR />", "").replaceAll("<IMG SRC.*?>", "").replaceAll("<TD width", "<TD WIDTH").replaceAll("<TD WIDTH.*?</TD>", "")
					.replaceAll("<hr><br />", "").replaceAll("<div.*?>", "").replaceAll("</div>", "<br>").replaceAll("<h.*?>", "").replaceAll("</h.>", "");

			// The same font and colour are applied to p, a, TR and TD, and entity fixing runs
			// after the tag cleanup.
			final String html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style type='text/css'>div.notedesign p{font-family:" + baseFont
					+ ";color:" + hexColor + ";} a{font-family:" + baseFont + ";color:" + hexColor + ";} TR{font-family:" + baseFont + ";color:" + hexColor + ";} TD{font-family:"
					+ baseFont + ";color:" + hexColor + ";}</style></head><body><div class='notedesign'><p>" + this.app.fixHtmlEntities(cleaned) + "</p></div></body></html>";

			this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			// The resource value is parsed as an integer; a non-numeric value throws
			// NumberFormatException.
			this.webView.getSettings().setDefaultFontSize(Integer.valueOf(this.getString(R.string.prof_text_fontsize)));
			final String imageUrl = this.cursor.getString(14);

			if (ImageLoader.loadCachedBitmap(imageUrl, this.imageWidth, this.getApplicationContext()) == null) {
				this.imageLoadingBar.setVisibility(View.VISIBLE);
				this.imageLoadingBar.setIndeterminate(true);
				this.imageView.setVisibility(View.INVISIBLE);

				// A running earlier task is cancelled and dropped, so the field only ever points
				// at the newest image load.
				if (this.imageTask != null) {
					if (!AsyncTask.Status.FINISHED.equals(this.imageTask.getStatus())) {
						this.imageTask.cancel(true);
					}
					this.imageTask = null;
				}

				this.imageTask = new ImageLoadTask(this);
				this.imageTask.execute(new String[0]);
			} else {
				this.imageView.setImageBitmap(ImageLoader.loadCachedBitmap(imageUrl, this.imageWidth, this.getApplicationContext()));
				this.imageView.setVisibility(View.VISIBLE);
				this.imageLoadingBar.setIndeterminate(false);
				this.imageLoadingBar.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Stops telephony listening with LISTEN_NONE. The loader is unregistered before it is unbound.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (this.loader != null) {
			// Unregistering precedes unbinding, so the callback is detached before the connection
			// is released.
			this.loader.unregister(this.listener);
			this.loader.unbind(this);
		}

		this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		this.telephonyManager = null;
		this.phoneListener = null;

		// The image task reads the cursor, so it is cancelled before the cursor is closed.
		if (this.imageTask != null) {
			this.imageTask.cancel(true);
		}
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
	}

	protected void onResume() {
		super.onResume();
		if (this.subscribed) {
			this.loader.register(this.listener);
			this.loader.getStatus();
		}
		// Runs on every resume, so data that changed while paused is re-queried and redrawn.
		this.renderBiography();
	}

	protected abstract void initViews();

	protected abstract Intent createIntent();

	protected abstract Uri getContentUri();

	/**
	 * loadingBar and imageLoadingBar are null-checked here, but text_empty must exist in the
	 * layout, or the cast result throws NullPointerException.
	 */
	public final void showLoading() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.loadingBar.setIndeterminate(true);
		}

		if (this.imageLoadingBar != null) {
			this.imageLoadingBar.setIndeterminate(true);
			this.imageLoadingBar.setVisibility(View.VISIBLE);
		}

		((TextView) this.findViewById(R.id.text_empty)).setText(R.string.reading);
	}

	/**
	 * A nonzero flg shows the no-data text, and zero hides it. In both cases progressBar and the
	 * image spinner become INVISIBLE and keep their layout space.
	 */
	public final void updateEmptyView(int flg) {
		// Unlike showLoading, loadingBar is used without a null check, so it must have been
		// assigned by initViews.
		if (flg != 0) {
			this.loadingBar.setIndeterminate(false);
			this.loadingBar.setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.text_empty)).setText(R.string.nodata);
		} else {
			this.loadingBar.setIndeterminate(false);
			this.loadingBar.setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.text_empty)).setVisibility(View.GONE);
		}

		if (this.progressBar != null) {
			this.progressBar.setIndeterminate(false);
			this.progressBar.setVisibility(View.INVISIBLE);
		}

		if (this.imageLoadingBar != null) {
			this.imageLoadingBar.setIndeterminate(false);
			this.imageLoadingBar.setVisibility(View.INVISIBLE);
		}
	}

	protected abstract String getBody();
}
