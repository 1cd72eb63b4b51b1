/*
 * Sets up a SyncWorker named LiveSyncWorker with two URIs, a URL and the number 7. Its
 * LiveSyncTask gets the context, the name, the first URI and the second one, which the base keeps
 * as secondaryUri.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.LiveSyncTask;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class LiveSyncWorker extends SyncWorker {

    protected LiveSyncWorker(final Context context,
            final Uri uri, final Uri imgUri, final String pUrl) {
        super(context, "LiveSyncWorker", uri, imgUri, pUrl,
                7);
    }

    @Override
    protected final SyncTask createTask() {
        return new LiveSyncTask(context, name, uri, secondaryUri);
    }
}
