/*
 * Lists music videos from a cursor that the subclass supplies, and turns a tapped row into a
 * streaming URL that is handed to openClip. onCreate inflates the layout and lets the subclass set
 * up its views. It then loads and manages the cursor, wraps it in the subclass's adapter and binds
 * the sync service through connectService, unless AbstractApplicationBase.isFlagTenth() returns
 * true. The handler, service callback and phone-state listener are built once in the constructor.
 * They are handed to the service connection and the telephony manager, and are released on a list
 * click and again in onDestroy.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.data.MusicVideo;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public abstract class AbstractMusicVideoListActivityBase extends BaseListActivity
{
	static final Object lock = new Object();

	protected String category = null;
	public ProgressBar progressBar;
	public ProgressBar overlayProgress = null;

	SyncServiceConnection serviceBinder = null;

	protected int viewState = 1;
	public int displayMode = 0;

	public String streamingHeader;

	protected Cursor cursor;
	private ListAdapter adapter;

	private Handler handler;

	NetworkSyncCallback serviceListener;

	boolean loading;
	int position;
	private PhoneStateListener phoneListener;
	private TelephonyManager telephonyManager;
	public AbstractApplicationBase app;

	public AbstractMusicVideoListActivityBase()
	{
		super();

		// All three listeners get this activity at construction, so they exist before onCreate
		// runs and are shared by every later bind and listen call.
		serviceListener = new MusicVideoListServiceCallback(this);
		handler = new MusicVideoListHandler(this);
		phoneListener = new MusicVideoListPhoneStateListener(this);
	}

	/**
	 * Any existing binding is unregistered and unbound first, so at most one connection is held.
	 * The new connection reports through handler, and flag 10 is cleared before binding. If
	 * createServiceIntent returns null, the connection object is kept but is never bound.
	 */
	final void connectService()
	{
		if( serviceBinder != null )
		{
			serviceBinder.unregister(this.serviceListener);
			serviceBinder.unbind(this);
			serviceBinder = null;
		}

		serviceBinder = new SyncServiceConnection(handler);
		Intent intent = createServiceIntent();
		AbstractApplicationBase.setFlag(10, false);

		if( intent != null )
		{
			this.serviceBinder.bind(this, intent);
		}

	}

	protected abstract Cursor loadCursor();
	protected abstract ListAdapter createAdapter(Cursor cursor);

	/**
	 * A nonzero serviceMode hides the main bar (GONE, so it frees its space) and replaces the
	 * empty-list text with the no-data message. The overlay bar, when one was assigned, is made
	 * INVISIBLE whatever the mode.
	 */
	public final void hideProgress(final int serviceMode)
	{
		if (serviceMode != 0)
		{
			this.progressBar.setIndeterminate(false);
			this.progressBar.setVisibility(View.GONE);
			final TextView empty = (TextView) findViewById(R.id.text_empty);
			empty.setText(R.string.nodata);
		}
		if (this.overlayProgress != null)
		{
			this.overlayProgress.setIndeterminate(false);
			this.overlayProgress.setVisibility(View.INVISIBLE);
		}
	}
	protected abstract void openClip(String lastId, Clip clip);

	protected abstract Intent createServiceIntent();

	protected abstract void setupViews();

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.musicvideo_list);

		setupViews();

		// The cursor must be loaded and managed before createAdapter, which receives it.
		// startManagingCursor ties its deactivation and closing to this activity's lifecycle.
		this.cursor = loadCursor();
		startManagingCursor(this.cursor);

		adapter = createAdapter(cursor);
		setListAdapter(adapter);

		this.app = (AbstractApplicationBase) getApplication();

		if( !AbstractApplicationBase.isFlagTenth() )
		{
			connectService();
		}

		loading = false;

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This data-connection listener stays registered until onDestroy calls listen with
		// LISTEN_NONE.
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		position = 0;
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		return DialogHelper.createErrorDialog(this, id, null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The service is released before the other references are cleared. telephonyManager is
		// used without a check here, so onCreate must have reached the getSystemService call.
		if( serviceBinder != null )
		{
			this.serviceBinder.unregister(this.serviceListener);
			this.serviceBinder.unbind(this);
			serviceBinder = null;
		}
		handler = null;
		adapter = null;
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
		telephonyManager = null;
		position = 0;

	}

	@Override
	protected void onListItemClick(final ListView list, final View view, final int position, final long id)
	{
		super.onListItemClick(list, view, position, id);

		// The service binding and handler are dropped before the clip opens, so no sync callbacks
		// reach this screen after a tap.
		if( this.serviceBinder != null )
		{
			this.serviceBinder.unregister(this.serviceListener);
			this.serviceBinder.unbind(this);
			serviceBinder = null;
		}

		this.handler = null;

		final MusicVideo video = new MusicVideo();
		// The adapter item at the tapped position is a Cursor already moved to that row, and
		// MusicVideo copies its columns from it. For example, a secondId of "12" becomes 12 for
		// buildStreamingUrl.
		video.setFromCursor((Cursor) ((ListView) list).getAdapter().getItem(position));

		this.streamingHeader = getString(R.string.disco_streaming_header);
		// secondId must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		video.streamingUrl = ArtistUtils.buildStreamingUrl(Integer.parseInt(video.secondId), video.firstId, true, false);

		final Clip clip = new Clip();
		clip.videoUrl = video.streamingUrl;
		openClip("video", clip);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// In view state 1 the cover image is shown while the screen is paused; onResume hides it
		// again.
		if (this.viewState == 1)
		{
			final ImageView disco_cover_view = (ImageView) findViewById(R.id.disco_cover);
			disco_cover_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		final ImageView disco_cover_view = (ImageView) findViewById(R.id.disco_cover);
		disco_cover_view.setVisibility(View.INVISIBLE);
	}

}
