/*
 * Bound service that hands out one sync manager binder per kind of content, chosen by the action
 * of the binding intent. onCreate wraps each kind's SyncWorkerFactory in a NetworkSyncManagerImpl.
 * It also builds lists of blog and twitter binders whose sizes come from string resources. onBind
 * only looks binders up, while onDestroy calls stopSync on each and empties the lists. The binders
 * are static, so every binding shares them.
 */
package jp.co.cyrenia.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;

public class NetworkSyncService extends Service {
	AbstractApplicationBase app;
	Context context;
	private static final String tag = NetworkSyncService.class.getSimpleName();

	private static NetworkSyncManagerImpl artistBinder;
	private static NetworkSyncManagerImpl informationBinder;
	private static NetworkSyncManagerImpl bbsBinder;
	private static NetworkSyncManagerImpl liveBinder;
	private static NetworkSyncManagerImpl kouenBinder;
	private static NetworkSyncManagerImpl mediaBinder;
	private static NetworkSyncManagerImpl musicVideoBinder;
	private static NetworkSyncManagerImpl songBinder;

	/**
	 * Position i holds the binder for index i, because onCreate appends in order from 0 and
	 * onDestroy clears the lists.
	 */
	private static List blogBinders = new ArrayList();
	private static List twitterBinders = new ArrayList();

	/**
	 * Builds the action string that onBind parses; for example, index 3 gives "twitter_3", which
	 * selects twitterBinders.get(3).
	 */
	public static String twitterKey(int index) {
		String key = "twitter_";
		return key + Integer.toString(index);
	}

	public static String blogKey(int index) {
		String key = "blog_";
		return key + Integer.toString(index);
	}

	@Override
	public IBinder onBind(Intent intent) {
		String action = intent.getAction();
		if ("artist".equals(action)) {
			return artistBinder;
		} else if ("information".equals(action)) {
			return informationBinder;
		} else if ("bbs".equals(action)) {
			return bbsBinder;
		} else if ("live".equals(action)) {
			return liveBinder;
		} else if ("kouen".equals(action)) {
			return kouenBinder;
		} else if (action.contains("twitter_")) {
			int i = Integer.parseInt(action.replace("twitter_", ""));
			return (NetworkSyncManagerImpl) twitterBinders.get(i);
		} else if ("media".equals(action)) {
			return mediaBinder;
		} else if ("musicvideo".equals(action)) {
			return musicVideoBinder;
		} else if ("song".equals(action)) {
			return songBinder;
		} else if (action.contains("blog_")) {
			int i = Integer.parseInt(action.replace("blog_", ""));
			return (NetworkSyncManagerImpl) blogBinders.get(i);
		} else {
			return null;
		}
	}

	@Override
	public void onRebind(Intent intent) {
		intent.getAction();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;

		int count = 0;

		app = (AbstractApplicationBase) this.getApplicationContext();

		SyncWorkerFactory artistFactory = new AlbumSyncWorkerFactory(this);
		artistBinder = new NetworkSyncManagerImpl(app, artistFactory);

		SyncWorkerFactory informationFactory = new InformationSyncWorkerFactory(this);
		informationBinder = new NetworkSyncManagerImpl(app, informationFactory);

		SyncWorkerFactory bbsFactory = new ChartSyncWorkerFactory(this);
		bbsBinder = new NetworkSyncManagerImpl(app, bbsFactory);

		SyncWorkerFactory liveFactory = new LiveSyncWorkerFactory(this);
		liveBinder = new NetworkSyncManagerImpl(app, liveFactory);

		SyncWorkerFactory mediaFactory = new MediaSyncWorkerFactory(this);
		mediaBinder = new NetworkSyncManagerImpl(app, mediaFactory);

		SyncWorkerFactory musicVideoFactory = new MusicvideoSyncWorkerFactory(this);
		musicVideoBinder = new NetworkSyncManagerImpl(app, musicVideoFactory);

		SyncWorkerFactory songFactory = new PlaylistSyncWorkerFactory(this);
		songBinder = new NetworkSyncManagerImpl(app, songFactory);

		// The count is a string resource parsed as an integer. "3" builds binders 0, 1 and 2,
		// while a non-numeric value throws and aborts onCreate.
		count = Integer.parseInt(getResources().getString(R.string.blog_available_count));
		for (int i = 0; i < count; i++) {
			SyncWorkerFactory blogFactory = new ProgressSyncWorkerFactory(this, i);
			blogBinders.add(new NetworkSyncManagerImpl(app, blogFactory));
		}

		count = Integer.parseInt(getResources().getString(R.string.twitter_available_count));
		for (int i = 0; i < count; i++) {
			SyncWorkerFactory twitterFactory = new TwitterWorkerFactory(this, i);
			twitterBinders.add(new NetworkSyncManagerImpl(app, twitterFactory));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each binder is stopped in turn inside one try. An exception from any stopSync is
		// swallowed and skips everything after it, including the list clears.
		try {
			if (artistBinder != null) {
				artistBinder.stopSync();
			}
			if (informationBinder != null) {
				informationBinder.stopSync();
			}
			if (bbsBinder != null) {
				bbsBinder.stopSync();
			}
			if (liveBinder != null) {
				liveBinder.stopSync();
			}
			if (kouenBinder != null) {
				kouenBinder.stopSync();
			}
			if (mediaBinder != null) {
				mediaBinder.stopSync();
			}
			if (musicVideoBinder != null) {
				musicVideoBinder.stopSync();
			}
			if (songBinder != null) {
				songBinder.stopSync();
			}

			NetworkSyncManagerImpl bloginterface = null;
			Iterator it = blogBinders.iterator();
			while (it.hasNext()) {
				bloginterface = (NetworkSyncManagerImpl) it.next();
				bloginterface.stopSync();
			}
			// The lists are static and onCreate only appends to them. Clearing them here lets a
			// recreated service start again at index 0, so blogKey and twitterKey indexes keep
			// matching.
			blogBinders.clear();

			NetworkSyncManagerImpl twitterinterface = null;
			Iterator itt = twitterBinders.iterator();
			while (itt.hasNext()) {
				twitterinterface = (NetworkSyncManagerImpl) itt.next();
				twitterinterface.stopSync();
			}
			twitterBinders.clear();
		} catch (Exception e) {
		}
	}
}
