/*
 * Drives a blog screen through a sync: it pauses the owner while the sync runs, then resumes it
 * and shows either entries or a no-data message. On success it queries a new cursor before
 * deciding what to show. On failure it shows dialog 0 and reuses whatever cursor the owner already
 * had.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.SyncObserver;

final class BlogLoadListener implements SyncObserver {

    final AbstractBlog owner;

    BlogLoadListener(AbstractBlog abstractblog) {
        owner = abstractblog;
    }

    @Override
    public final void onStarted() {
        owner.pauseAll();
        owner.setTextSize(R.string.reading);
    }

    @Override
    public final void onConnecting() {
        // Marks that the sync reached the connecting step. onSucceeded and onFailed call
        // resetPages only then, and then clear it.
        owner.dataLoaded = true;
        owner.pauseAll();
        if (owner.cursor != null && owner.cursor.getCount() == 0)
            owner.setTextSize(R.string.reading);
    }

    @Override
    public final void onSucceeded() {
        owner.resumeAll();
        if (owner.dataLoaded)
            AbstractBlog.resetPages(owner);
        // The fresh cursor replaces the old one. If the query returns null, neither the list nor
        // the empty text changes.
        owner.cursor = owner.createCursor();
        if (owner.cursor != null && owner.cursor.getCount() > 0) {
            owner.refreshAll();
            owner.loadEntries();
        } else if (owner.cursor != null && owner.cursor.getCount() == 0)
            owner.setTextSize(R.string.nodata);
        owner.dataLoaded = false;
    }

    @Override
    public final void onFailed() {
        owner.resumeAll();
        owner.showDialog(0);
        if (owner.dataLoaded)
            AbstractBlog.resetPages(owner);
        // The old cursor is kept on failure, so entries from an earlier sync are still shown with
        // the error dialog.
        if (owner.cursor != null && owner.cursor.getCount() > 0) {
            owner.refreshAll();
            owner.loadEntries();
        } else if (owner.cursor != null && owner.cursor.getCount() == 0)
            owner.setTextSize(R.string.nodata);
        owner.dataLoaded = false;
    }
}
