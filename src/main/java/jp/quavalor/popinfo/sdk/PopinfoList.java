/*
 * Lists stored messages in a ListView: either the newest ones across all categories, or every
 * message in the category named by the intent's "category" extra. The layout, header text and
 * title are chosen by resource name, with a category-specific layout tried first. The cursor is
 * opened in onCreate, handed to PopinfoListAdapter, and closed in onDestroy. While in the
 * foreground, the activity marks a session and listens for a list-update broadcast guarded by the
 * app's C2D_MESSAGE permission.
 */
package jp.quavalor.popinfo.sdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** Popinfo list view. */
public class PopinfoList extends PopinfoActivity {
    /**
     * Opened once in onCreate and owned by this activity until onDestroy closes it.
     */
    private Cursor cursor;
    private ListView listView;
    private BroadcastReceiver updateReceiver;
    /** Currently requested category. */
    String category = null;
    /**
     * True when no category was given, and left null otherwise.
     */
    Boolean showAll = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only for this exact class, not for subclasses.
        if (this.getClass() == PopinfoList.class) {
            PopinfoHelper.isEnabled(this);
        }
        category = this.getIntent().getStringExtra("category");
        int layoutResId = 0;
        // For category "sale" the layout "popinfo_list_sale" is tried first. A resource id of 0
        // falls back to "popinfo_list".
        if (category != null) {
            layoutResId = DefaultSettings.getResourceId(this, "popinfo_list_" + category, "layout");
        }
        if (layoutResId == 0) {
            layoutResId = DefaultSettings.getResourceId(this, "popinfo_list", "layout");
        }
        setContentView(layoutResId);

        // The list and empty views use the framework ids android:id/list and android:id/empty.
        listView = (ListView) this.findViewById(this.getResources().getIdentifier("list", "id", "android"));
        View empty = this.findViewById(this.getResources().getIdentifier("empty", "id", "android"));
        listView.setEmptyView(empty);
        // Only in landscape, and only when the header layout exists, a header is added with
        // isSelectable false so it cannot be tapped.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int headerLayoutResId = DefaultSettings.getResourceId(this, "popinfo_list_header", "layout");
            if (headerLayoutResId > 0) {
                View headerView = this.getLayoutInflater().inflate(headerLayoutResId, null);
                listView.addHeaderView(headerView, null, false);
            }
        }
        showAll = null;
        if (category != null) {
            try {
                String key = "popinfo_category_" + category;
                // The display name comes from the key popinfo_category_<category>. Any exception,
                // such as a missing resource or a header that is not a TextView, is swallowed so
                // the list still opens.
                String categoryName = DefaultSettings.getFormattedString(this, key, new Object[] { null });
                if (categoryName != null) {
                    View header = this.findViewById(DefaultSettings.getResourceId(this, "list_header", "id"));
                    if (header != null) {
                        TextView textView = (TextView) header;
                        textView.setText(categoryName);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            showAll = true;
        }

        if (category == null) {
            // Without a category, the newest N rows come from appending LIMIT to the sort order,
            // for example "sent DESC LIMIT 20" when the preference is 20.
            String orderBy = String.format("%s DESC LIMIT %d", new Object[] { "sent", PreferenceStore.getMessagesNum(this) });
            this.cursor = this.getContentResolver().query(MessageContract.getMessagesUri(this), null, null, null, orderBy);
        } else {
            // With a category, the value is bound as a selection argument. There is no limit, and
            // the provider's default order "sent DESC" applies.
            String selection = "category" + "=?";
            this.cursor = this.getContentResolver().query(MessageContract.getMessagesUri(this), null, selection,
                    new String[] { category }, null);
        }
        PopinfoListAdapter popinfoListAdapter = new PopinfoListAdapter(this, this, this.cursor);
        listView.setAdapter(popinfoListAdapter);

        listView.setOnItemClickListener(new MessageItemClickListener(this));

        ImageView iconView = (ImageView) this.findViewById(DefaultSettings.getResourceId(this, "icon", "id"));
        if (iconView != null) {
            DefaultSettings.loadIcon(this, iconView, null);
        }
        TextView titleView = (TextView) this.findViewById(DefaultSettings.getResourceId(this, "title", "id"));
        if (titleView != null) {
            String title = DefaultSettings.getFormattedString(this, "popinfo_list_title",
                    new Object[] { DefaultSettings.getAppName(this) });
            titleView.setText(title);
        }
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Notifications are cancelled first; whether a fetch actually runs is decided by
        // PopinfoManager.
        PopinfoManager.fetchInfoIfNeeded(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume. The field is nulled so a later pause does not unregister the same
        // receiver twice.
        PopinfoHelper.onSessionEnd(this);
        if (this.updateReceiver != null) {
            unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopinfoHelper.onSessionStart(this);
        this.updateReceiver = new ListRefreshReceiver(this);
        // Registered with a broadcast permission, so only senders holding
        // <package>.permission.C2D_MESSAGE reach this receiver.
        registerReceiver(this.updateReceiver, new IntentFilter("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST"),
                getPackageName() + ".permission.C2D_MESSAGE", null);
    }
}
