/*
 * Sync worker that builds an ArtistParser from the name and both URIs. Its handler messages carry
 * what code 1, which tells them apart from other workers' messages.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.ArtistParser;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class ArtistSyncWorker extends SyncWorker {
	protected ArtistSyncWorker(Context context, Uri uri, Uri secondaryUri, String name) {
		super(context, "ArtistSyncWorker", uri, secondaryUri, name, 1);
	}

	@Override
	protected final SyncTask createTask() {
		return new ArtistParser(context, name, uri, secondaryUri);
	}
}
