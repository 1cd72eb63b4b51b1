/*
 * Sync worker for one blog index. It passes the index to each BlogSyncTask it creates and adds 100
 * to get its message code, so blog 2 reports under what 102.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;

import jp.co.cyrenia.lib.catalog.BlogSyncTask;
import jp.co.cyrenia.lib.catalog.SyncTask;

public final class BlogSyncWorker extends SyncWorker {

    static private String tag = "BlogSyncWorker";
    private int blogIndex;

    protected BlogSyncWorker(Context context, Uri uri, String name, int blogIndex) {
        super(context, tag, uri, name, blogIndex + 100);
        this.blogIndex = blogIndex;
    }

    @Override
    protected final SyncTask createTask() {
        return new BlogSyncTask(context, name, uri, blogIndex);
    }
}
