/*
 * Sets up a SyncWorker named MusicvideoSyncWorker with a URI, a URL and the number 10. Its task is
 * a MusicVideoParser built from the context, the name and the URI.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.MusicVideoParser;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class MusicvideoSyncWorker extends SyncWorker {

    protected MusicvideoSyncWorker(final Context context,
            final Uri uri, final String pUrl) {
        super(context, "MusicvideoSyncWorker", uri, pUrl,
                10);
    }

    @Override
    protected final SyncTask createTask() {
        return new MusicVideoParser(context, name, uri);
    }

}
