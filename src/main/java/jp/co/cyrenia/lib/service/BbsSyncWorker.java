/*
 * Sync worker that runs a BbsSyncTask on a single URI, with no secondary URI; the messages it
 * posts use what code 8.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.BbsSyncTask;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class BbsSyncWorker extends SyncWorker {
	protected BbsSyncWorker(Context context, Uri uri, String name) {
		super(context, "BbsSyncWorker", uri, name, 8);
	}

	@Override
	protected final SyncTask createTask() {
		return new BbsSyncTask(context, name, uri);
	}
}
