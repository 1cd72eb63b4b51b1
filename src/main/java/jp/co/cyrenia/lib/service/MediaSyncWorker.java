/*
 * Sets up a SyncWorker named MediaSyncWorker with a URI, a URL and the number 3. Its task is a
 * MediaSyncTask built from the context, the name and the URI.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.MediaSyncTask;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class MediaSyncWorker extends SyncWorker {

    protected MediaSyncWorker(final Context context,
            final Uri uri, final String pUrl) {
        super(context, "MediaSyncWorker", uri, pUrl,
                3);
    }

    @Override
    protected final SyncTask createTask() {
        return new MediaSyncTask(context, name, uri);
    }
}
