/*
 * Sync worker for one Twitter account index, which it passes to each TwitterParser. The thread
 * name is "TwitterSyncWorker" followed by tag, and the message code is index + 20, so index 1
 * reports under what 21.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.SyncTask;
import jp.co.cyrenia.lib.catalog.TwitterParser;

public final class TwitterSyncWorker extends SyncWorker {

    private int index;

    protected TwitterSyncWorker(Context context, Uri uri, String name, String tag, int index) {
        super(context, "TwitterSyncWorker" + tag, uri, name, index + 20);
        this.index = index;
    }

    @Override
    protected final SyncTask createTask() {
        return new TwitterParser(context, name, uri, index);
    }
}
