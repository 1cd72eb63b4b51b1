/*
 * Sets up a SyncWorker named InformationSyncWorker with a URI, a URL and the number 2. Its task is
 * an InformationSync built from the context, the name and the URI.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.InformationSync;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class InformationSyncWorker extends SyncWorker {

    protected InformationSyncWorker(final Context context,
            final Uri uri, final String pUrl) {
        super(context, "InformationSyncWorker", uri, pUrl,
                2);
    }

    @Override
    protected final SyncTask createTask() {
        return new InformationSync(context, name, uri);
    }
}
