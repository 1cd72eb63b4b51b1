/*
 * Base list activity for a discography that shows the same query both as a ListView and as a
 * GridView. Each view gets its own managed cursor and adapter from the subclass. Four toggle
 * buttons switch the filter mode, and updateButtons keeps the current mode's button disabled.
 * Depending on application flags, onCreate binds a sync service through SyncServiceConnection with
 * a shared Handler. It also listens for data connection state changes. The sync callback is
 * registered in onResume only once serviceBound is true, and onDestroy unregisters and unbinds it
 * and stops the phone listener.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public abstract class AbstractDicographyListActivityBase extends
		BaseListActivity {
	protected ToggleButton firstToggle;
	protected ToggleButton secondToggle;
	protected ToggleButton thirdToggle;
	protected ToggleButton fourthToggle;
	
	public ImageView headerImage;
	public ListView listView;
	public GridView gridView;
	protected LinearLayout container;
	public ProgressBar listProgress;
	public ProgressBar gridProgress;
	protected TextView emptyListText;
	public TextView emptyGridText;
	protected AbstractApplicationBase application;
	SyncServiceConnection serviceClient;
	protected String title;
	/**
	 * Filter type, starting at 1, which matches the filter onCreate passes to queryCursor.
	 */
	protected int filterType;
	public int pageOffset;
	public int count;

	static final Object lock = new Object();

	boolean serviceBound;

	int phoneState;

	private ListAdapter listAdapter;
	private ListAdapter gridAdapter;
	private int mode;

	private Animation fadeAnimation;
	private TelephonyManager telephonyManager;

	// Enables every filter button except the one of the selected mode (mode 3 also disables the third one).
	void updateButtons(int mode) {
		boolean enabled4 = true;
		boolean enabled3 = false;
		this.mode = mode;
		boolean enabled2;
		boolean enabled1;
		switch (mode) {
		case 1:
			enabled2 = true;
			enabled1 = false;
			enabled3 = true;
			break;
		case 2:
			enabled2 = false;
			enabled1 = true;
			enabled3 = true;
			break;
		case 3:
			enabled2 = true;
			enabled1 = true;
			break;
		case 4:
			enabled2 = true;
			enabled1 = true;
			enabled3 = true;
			enabled4 = false;
			break;
		default:
			enabled3 = true;
			enabled2 = true;
			enabled1 = true;
			break;
		}
		firstToggle.setEnabled(enabled1);
		secondToggle.setEnabled(enabled2);
		thirdToggle.setEnabled(enabled3);
		fourthToggle.setEnabled(enabled4);
	}

	protected abstract Intent createServiceIntent();

	protected abstract Intent openItem(long itemId);

	protected abstract Cursor queryCursor(int aFilterType);

	protected abstract ListAdapter createListAdapter(Cursor aCursor);

	protected abstract void applyPosition(int position, float x, float y);

	protected abstract ListAdapter createGridAdapter(Cursor aCursor);

	protected abstract void initViews();

	public AbstractDicographyListActivityBase() {
		title = null;
		filterType = 1;
		pageOffset = 0;
		count = 0;
		// Alpha from 0 to 0, so the animation keeps a view fully transparent while it runs.
		fadeAnimation = new AlphaAnimation(0.0F, 0.0F);
		// The sync callback, handler and phone listener are built here because onCreate uses them
		// before any other setup.
		serviceListener = new DiscographyListLoadCallback(this);
		handler = new ListLoadHandler(this);
		phoneListener = new ConnectionStateListener(this);
		serviceClient = null;
	}

	public final void showEmptyState(int status) {
		// A status of 0 changes nothing; any other value hides both progress bars and shows the
		// no-data text in both the list and the grid.
		if (status != 0) {
			listProgress.setVisibility(View.GONE);
			emptyListText = (TextView) findViewById(R.id.text_empty);
			emptyListText.setText(R.string.nodata);

			gridProgress.setVisibility(View.GONE);
			gridProgress.startAnimation(fadeAnimation);
			emptyGridText = (TextView) findViewById(R.id.text_empty_grid);
			emptyGridText.setText(R.string.nodata);
		}
	}

	public final int getMode() {
		return mode;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		((AbstractApplicationBase) getApplication()).setListOffset(1);
		setContentView(R.layout.discography_list);
		// initViews must assign the toggles, header image, grid, progress bars and list views,
		// because they are used right after this call.
		initViews();
		updateButtons(1);
		firstToggle.setOnClickListener(new FirstTabClickListener(this));
		secondToggle.setOnClickListener(new SecondTabClickListener(this));
		thirdToggle.setOnClickListener(new ThirdTabClickListener(this));
		fourthToggle.setOnClickListener(new FourthTabClickListener(this));
		headerImage.setOnClickListener(new ViewToggleClickListener(this));
		//
		Cursor __cursor = queryCursor(1);
		startManagingCursor(__cursor);
		listAdapter = createListAdapter(__cursor);
		setListAdapter(listAdapter);
		//
		__cursor = queryCursor(1);
		startManagingCursor(__cursor);
		gridAdapter = createGridAdapter(__cursor);
		gridView.setAdapter(gridAdapter);
		//
		application = (AbstractApplicationBase) getApplication();
		//
		if (AbstractApplicationBase.counterF == 0) {
			serviceClient = new SyncServiceConnection(handler);
			final Intent __intent = createServiceIntent();
			if (__intent != null)
				serviceClient.bind(this, __intent);
		} else if (!AbstractApplicationBase.isFlagMain()) {
			serviceClient = new SyncServiceConnection(handler);
			final Intent __intent = createServiceIntent();
			if (__intent != null)
				serviceClient.bind(this, __intent);
		}
		
		// serviceBound starts false, so onResume registers no callback until serviceBound becomes
		// true.
		serviceBound = false;
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Listens only for data connection state changes; onDestroy switches this off with
		// LISTEN_NONE.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		phoneState = 0;

	}

	@Override
	protected Dialog onCreateDialog(int aDialogResource) {
		return DialogHelper.createErrorDialog(this, aDialogResource, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serviceClient stays null when no binding was made in onCreate, and it is cleared after
		// unbinding so a later pass skips this block.
		if (serviceClient != null) {
			serviceClient.unregister(serviceListener);
			serviceClient.unbind(this);
			serviceClient = null;
		}
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		telephonyManager = null;
		phoneListener = null;
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Passes the clicked row id to the subclass to open that item.
		openItem(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (serviceBound) {
			// Re-registers the sync callback on each resume and asks the service for its current
			// status.
			serviceClient.register(serviceListener);
			serviceClient.getStatus();
		}
	}

	NetworkSyncCallback serviceListener;

	final Handler handler;
	private PhoneStateListener phoneListener;

}
