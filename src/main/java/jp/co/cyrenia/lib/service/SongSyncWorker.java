/*
 * Sync worker that runs a SongParser on one URI and posts its results under what code 12.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.SongParser;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class SongSyncWorker extends SyncWorker {
	protected SongSyncWorker(Context context, Uri uri, String name) {
		super(context, "SongSyncWorker", uri, name, 12);
	}

	@Override
	protected final SyncTask createTask() {
		return new SongParser(context, name, uri);
	}
}
