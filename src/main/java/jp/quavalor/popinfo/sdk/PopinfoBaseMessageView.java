/*
 * Message screen base that looks up the stored row whose _id equals the activity's message id. It
 * copies the row's columns into both a PopinfoMessage and the launching intent's extras, then
 * passes the message to the onMessageLoaded hook that subclasses override. When the row is
 * missing, it either builds a dialog (if messages were received before) or sets the shared dialog
 * and starts MessageLoadTask. On first creation it also cancels notifications and broadcasts a
 * finish-popup action restricted to this package, and it keeps the category extras across
 * recreation.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import jp.quavalor.popinfo.sdk.model.PopinfoMessage;

/** Base message view that loads a stored message and hands it to onMessageLoaded. */
public class PopinfoBaseMessageView extends PopinfoActivity {
    private String category = null;
    /**
     * Assigned in both onCreate branches, which matters because onSaveInstanceState unboxes it.
     */
    private Boolean categoryAll = null;
    Activity activity = null;

    /**
     * Empty hook. populateMessage calls it only when the row exists, after the extras, URL and
     * request data have been set.
     */
    protected void onMessageLoaded(PopinfoMessage message) {
    }

    /** Shows the message, or a dialog and a load task if it is not stored. */
    protected final void loadMessage() {
        // populateMessage runs its query synchronously on the calling thread.
        boolean show = populateMessage();
        if (!show) {
            // If the received flag is set, only a dialog of kind 8 is built. Otherwise a kind-4
            // dialog goes into the shared slot while MessageLoadTask runs in the background.
            if (PreferenceStore.getBoolean(this, "popinfo_messages_received")) {
                if (PopinfoManager.isDebugEnabled(this)) {
                    String s = "Message not found with id: " + getMessageId();
                }
                DialogFactory.createDialog(this, 8);
            } else {
                PopinfoActivity.setDialog(DialogFactory.createDialog(this, 4));
                MessageLoadTask task = new MessageLoadTask(this);
                task.execute(new Void[] { null });
            }
        }
    }

    /** Reads the message from the database; returns false if it is not there. */
    final boolean populateMessage() {
        // Built from the numeric id, for example "_id = 42". With the default -1 it matches no
        // row, so loadMessage takes its fallback path.
        String selection = "_id = " + getMessageId();
        Cursor cursor = getContentResolver().query(MessageContract.getMessagesUri(this), null, selection, null, null);
        // moveToFirst is false for an empty result, and that value is what the method returns.
        boolean populate = cursor.moveToFirst();
        if (populate) {
            PopinfoMessage message = new PopinfoMessage();
            Intent intent = getIntent();
            message.id = Long.toString(getMessageId());
            message.icon = cursor.getString(cursor.getColumnIndex("icon"));
            intent.putExtra("icon", message.icon);
            message.shop = cursor.getString(cursor.getColumnIndex("shop"));
            intent.putExtra("shop", message.shop);
            message.title = cursor.getString(cursor.getColumnIndex("title"));
            intent.putExtra("title", message.title);
            message.contentType = cursor.getString(cursor.getColumnIndex("content_type"));
            // The extra keys differ from the column names: "content-type" for content_type, and
            // "time" for sent.
            intent.putExtra("content-type", message.contentType);
            message.content = cursor.getString(cursor.getColumnIndex("content"));
            intent.putExtra("content", message.content);
            message.url = cursor.getString(cursor.getColumnIndex("url"));
            // Stored through setUrl, so tryOpenUrl and bindViews use this message's URL.
            setUrl(message.url);
            intent.putExtra("url", getUrl());
            message.category = cursor.getString(cursor.getColumnIndex("category"));
            message.sent = cursor.getLong(cursor.getColumnIndex("sent"));
            intent.putExtra("time", message.sent);
            intent.putExtra("category", message.category);
            // The message category becomes the request data that sendResult later passes on.
            setRequestData(message.category);
            PopinfoHelper.attachActivity(this);
            // Marks the row read and records a "_view" event each time the message is populated,
            // before the subclass hook runs.
            PopinfoMessageProvider.markAsRead(this, message.id);
            EventTracker.trackEvent(this, "_view", message.id);
            onMessageLoaded(message);
        }
        // Closed after the hook, so the hook must not rely on the cursor.
        cursor.close();
        return populate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The extras, notification cancel and finish-popup broadcast run only on first creation. A
        // recreated activity restores the two category fields from the bundle and skips those side
        // effects.
        if (savedInstanceState == null) {
            category = getIntent().getStringExtra("category");
            categoryAll = getIntent().getBooleanExtra("category_all", false);
            // category_all decides whether sendResult leaves the second value null.
            setCloseOnDone(categoryAll);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            Intent popinfoIntent = new Intent("jp.quavalor.popinfo.sdk.intent.FINISH_POPUP");
            // setPackage limits delivery to receivers in this app.
            popinfoIntent.setPackage(getPackageName());
            sendBroadcast(popinfoIntent);
        } else {
            category = savedInstanceState.getString("category");
            categoryAll = savedInstanceState.getBoolean("category_all", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("category", category);
        outState.putBoolean("category_all", categoryAll);
    }
}
