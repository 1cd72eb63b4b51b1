/*
 * Base activity for the list and message screens. It reads a numeric message id from the launching
 * intent, wires standard buttons that it finds by resource name, and handles opening a message's
 * URL, its detail screen, or a hint dialog about disabled location sources. One static dialog
 * field is shared by every instance: helpers and tasks assign it, onResume shows it again if it is
 * hidden, and onPause dismisses and clears it. Subclasses set their content view in onCreate,
 * bindViews runs afterwards in onStart, and url, requestData and closeOnDone arrive through the
 * protected setters before sendResult passes them on.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import jp.quavalor.popinfo.sdk.model.StringPair;

public class PopinfoActivity extends Activity {
    /**
     * Static, so this class and all its subclasses share a single dialog slot. closeDialog
     * dismisses and clears it, resetDialog only clears it, and onResume shows it when it is set
     * but hidden.
     */
    static AlertDialog dialog;

    protected static void setDialog(AlertDialog dialog) {
        PopinfoActivity.dialog = dialog;
    }

    /**
     * -1 means no id has been read. readMessageId overwrites it only when the intent carries an
     * "id" extra, and bindViews disables the link and details buttons while it is negative.
     */
    long messageId = -1;
    /**
     * Null means no URL. tryOpenUrl returns false only for null, while bindViews treats an empty
     * string as a URL that cannot be opened.
     */
    String url;
    /** Data passed on when this activity is finished. */
    private String requestData = "";
    /** When set, only the first value of the result is filled in. */
    private Boolean closeOnDone = null;

    /** Opens url in a browser. */
    final void openUrl(String url, boolean done) {
        PopinfoHelper.shouldSuppress(this);
        // The string is parsed as given, and the intent goes to whichever activity handles
        // ACTION_VIEW for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
            // The activity finishes only after a successful launch and only when done is true. On
            // failure, the error dialog's FinishOnDismissListener receives the same flag.
            if (done) {
                finish();
            }
        } catch (ActivityNotFoundException e) {
            // The failing url is substituted into the localized error format string.
            String message = DefaultSettings.getFormattedString(this, "popinfo_message_error_open_url", new Object[] {
                url
            });
            new AlertDialog.Builder(this).setTitle(DefaultSettings.getResourceId(this, "popinfo_error", "string"))
                    .setMessage(message).setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, new FinishOnDismissListener(this, done)).show();
        }
    }

    /** Shows the dialog listing the hint options. */
    static void showHintDialog(PopinfoActivity activity) {
        // The same options array goes to both the dialog and ItemSelectListener, so the listener
        // receives exactly the labels that are displayed.
        String[] options = activity.buildHintOptions();
        new AlertDialog.Builder(activity).setTitle(DefaultSettings.getString(activity, "popinfo_hint_title"))
                .setItems(options, new ItemSelectListener(activity, options)).show();
    }

    /** Handles the hint option that was picked. */
    static void onHintSelected(PopinfoActivity activity, String option) {
        // Options are matched by their localized label, so they must equal the strings
        // buildHintOptions added. The network and GPS labels both open the system location
        // settings, the Wi-Fi label turns Wi-Fi on, and any other label, in practice the "don't
        // show again" entry, clears the hint preference and hides the hint view.
        if (!option.equals(DefaultSettings.getString(activity, "popinfo_hint_network"))
                && !option.equals(DefaultSettings.getString(activity, "popinfo_hint_gps"))) {
            if (option.equals(DefaultSettings.getString(activity, "popinfo_hint_wifi"))) {
                ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            } else {
                PreferenceStore.putBoolean(activity, "popinfo_location_hint_enabled", false);
                activity.updateHintVisibility();
            }
        } else {
            activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    /**
     * Static bridge to the private tryOpenUrl. It returns whether a URL was present and an open
     * was started.
     */
    static boolean openUrlIfSet(PopinfoActivity activity, boolean done) {
        return activity.tryOpenUrl(done);
    }

    static void refreshHint(PopinfoActivity activity) {
        activity.updateHintVisibility();
    }

    /**
     * Returns true whenever url is non-null, even though the actual open may happen later in a
     * task or fail. It returns false only for null, which lets openLinkOrSync fall back to
     * CheckMessageTask.
     */
    private boolean tryOpenUrl(boolean done) {
        if (url != null) {
            // URLs on either click-host prefix (http or https) are not opened directly. A dialog
            // is stored in the shared slot and RedirectResolveTask resolves the URL in the
            // background, carrying the done flag along.
            if (url.startsWith("http://click.popinfo.jp/") || url.startsWith("https://click.popinfo.jp/")) {
                String resolveUrl = url;
                dialog = DialogFactory.createDialog(this, 5);
                RedirectResolveTask task = new RedirectResolveTask(this, resolveUrl, done);
                task.execute(new Void[] { null });
            } else {
                openUrl(url, done);
            }
            return true;
        } else {
            return false;
        }
    }

    /** Closes current dialog if any. */
    protected static void closeDialog() {
        // Dismisses only when the dialog is showing. The slot is cleared either way, so onResume
        // cannot bring back a dialog that existed before the pause.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Opens the url if there is one, otherwise shows a progress dialog and starts a background task. */
    static void openLinkOrSync(PopinfoActivity activity) {
        // Passes done as false, so a direct open leaves this activity running. With no URL, the
        // shared dialog is set and CheckMessageTask starts instead.
        if (!activity.tryOpenUrl(false)) {
            dialog = DialogFactory.createDialog(activity, 4);
            new CheckMessageTask(activity).execute(new Void[] { null });
        }
    }

    /** Opens the target activity for the current message and finishes this one. */
    static void openTargetActivity(PopinfoActivity activity) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Records a "_push" event with the decimal message id, for example "42" for messageId 42,
        // or "-1" when no id was read.
        EventTracker.trackEvent(activity, "_push", Long.toString(activity.messageId));
        // The class to open is resolved by PopinfoHelper rather than fixed here.
        Class<?> target = PopinfoHelper.getMessageViewClass(activity);
        Intent intent = new Intent(activity, target);
        // If an instance of the target is already in the task, the activities above it are
        // cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", String.valueOf(activity.messageId));
        // The "src" extra names the caller. Popups report "_popup", and any other subclass reports
        // its simple class name, for example "PopinfoList".
        if (activity instanceof PopinfoPopup) {
            intent.putExtra("src", "_popup");
        } else {
            intent.putExtra("src", activity.getClass().getSimpleName());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Drops the reference without dismissing, unlike closeDialog.
     */
    static void resetDialog() {
        dialog = null;
    }

    /** Reads message id from intent. */
    private void readMessageId() {
        // A missing extra keeps the previous value, so an intent without "id" in onNewIntent
        // leaves the old messageId. Long.parseLong throws NumberFormatException for non-numeric
        // text.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            messageId = Long.parseLong(id);
        }
    }

    /** Updates visibility of hint. */
    private void updateHintVisibility() {
        // Layouts without a view named "hint" skip the update.
        View hint = findViewById(DefaultSettings.getResourceId(this, "hint", "id"));
        if (hint != null) {
            // The hint is visible only when buildHintOptions returns an array, meaning the hint is
            // enabled and at least one source is off.
            boolean show = buildHintOptions() != null;
            hint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Builds options for hint dialog. */
    final String[] buildHintOptions() {
        String[] options = null;
        // Three preferences must all be true: the feature is enabled, location is enabled, and the
        // hint has not been turned off through its "don't show again" option.
        boolean showHint = PreferenceStore.getBoolean(this, "popinfo_enabled")
                && PreferenceStore.isLocationEnabled(this) && PreferenceStore.getBoolean(this,
                "popinfo_location_hint_enabled");
        if (showHint) {
            List<String> hintList = new ArrayList<String>();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A provider is suggested only when the device has it (getProvider is non-null) and it
            // is currently disabled. GPS also requires the location-mode preference to select GPS.
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                String s = DefaultSettings.getString(this, "popinfo_hint_network");
                hintList.add(s);
            }
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && PreferenceStore.isLocationModeGps(this)) {
                String s = DefaultSettings.getString(this, "popinfo_hint_gps");
                hintList.add(s);
            }
            // Wi-Fi is suggested whenever it is off, with no provider-presence check.
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                String s = DefaultSettings.getString(this, "popinfo_hint_wifi");
                hintList.add(s);
            }

            // With no disabled source the method returns null, which hides the hint; otherwise the
            // "don't show again" label is appended last. Example: network off, no GPS provider and
            // Wi-Fi off gives [network, wifi, don't show again].
            if (hintList.size() == 0) {
            } else {
                String s = DefaultSettings.getString(this, "popinfo_hint_dont_show_again");
                hintList.add(s);
                options = hintList.toArray(new String[0]);
            }
        }
        return options;
    }

    protected final long getMessageId() {
        return messageId;
    }

    protected final void setUrl(String url) {
        this.url = url;
    }

    protected final void setCloseOnDone(boolean closeOnDone) {
        this.closeOnDone = closeOnDone;
    }

    protected final String getUrl() {
        return url;
    }

    protected final void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    /** Binds the common views and their click listeners. */
    protected final void bindViews() {
        // Every view is looked up by resource name and may be missing from the layout, so each
        // block checks before use.
        View appName = findViewById(DefaultSettings.getResourceId(this, "app_name", "id"));
        if (appName instanceof TextView) {
            TextView textView = (TextView) appName;
            String s = DefaultSettings.getAppName(this);
            textView.setText(s);
        }
        View gotoMain = findViewById(DefaultSettings.getResourceId(this, "goto_main", "id"));
        if (gotoMain != null) {
            // The go-to-main button is hidden inside an activity group (isChild) and when the
            // manifest metadata naming the main activity class is absent.
            if (isChild() || MetaDataReader.getStringMetaData(this, "POPINFO_MAIN_ACTIVITY_CLASS") == null) {
                gotoMain.setVisibility(View.GONE);
            } else {
                gotoMain.setOnClickListener(new ActivityClickListener(this));
            }
        }
        View settings = findViewById(DefaultSettings.getResourceId(this, "settings", "id"));
        if (settings != null) {
            settings.setOnClickListener(new SettingsClickListener(this));
        }
        View hint = findViewById(DefaultSettings.getResourceId(this, "hint", "id"));
        if (hint != null) {
            hint.setOnClickListener(new ActionClickListener(this));
            // bindViews runs on every onStart, but the receiver is registered only once per
            // instance; onDestroy unregisters it.
            if (wifiReceiver == null) {
                wifiReceiver = new RefreshReceiver(this);
                registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            }
        }
        View gotoList = findViewById(DefaultSettings.getResourceId(this, "goto_list", "id"));
        if (gotoList != null) {
            gotoList.setOnClickListener(new ReloadClickListener(this));
        }
        View openUrl = findViewById(DefaultSettings.getResourceId(this, "open_url", "id"));
        if (openUrl != null) {
            // The link button is enabled when an id was read and url is either still null or
            // non-empty. Example: messageId 7 with url "" gives false.
            boolean enabled = messageId >= 0 && (url == null || url.length() != 0);
            if (enabled) {
                openUrl.setEnabled(true);
                openUrl.setOnClickListener(new OpenLinkClickListener(this));
            } else {
                openUrl.setEnabled(false);
            }
        }
        View details = findViewById(DefaultSettings.getResourceId(this, "show", "id"));
        if (details != null) {
            // Details need only a message id, not a URL.
            boolean detailsEnabled = messageId >= 0;
            if (!detailsEnabled) {
                details.setEnabled(false);
            } else {
                details.setEnabled(true);
                details.setOnClickListener(new DetailClickListener(this));
            }
        }
        View close = findViewById(DefaultSettings.getResourceId(this, "finish", "id"));
        if (close != null) {
            close.setOnClickListener(new CloseClickListener(this));
        }
    }

    /** Passes the request data on and finishes. */
    protected final void sendResult() {
        StringPair pair = new StringPair();
        pair.first = requestData;
        // closeOnDone is a boxed Boolean, and null counts as false. Example: requestData "news"
        // gives ("news", null) when closeOnDone is true, and ("news", "news") otherwise.
        if (closeOnDone != null && closeOnDone) {
            pair.second = null;
        } else {
            pair.second = requestData;
        }
        PopinfoHelper.openList(this, pair);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id before subclasses build their views, so getMessageId already holds the
        // intent's value in their onCreate.
        readMessageId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if bindViews registered the receiver, since unregistering an unknown
        // receiver throws IllegalArgumentException.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in readMessageId, see the new
        // intent instead of the original one.
        setIntent(intent);
        readMessageId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses and clears the shared dialog whenever the screen leaves the foreground.
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a dialog that was assigned but is not currently visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // Recomputed on every resume because location or Wi-Fi may have changed meanwhile, for
        // example in the settings screen opened from the hint dialog.
        updateHintVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, after the subclass's onCreate has set the content view. It repeats on
        // each restart, which refreshes the button states.
        bindViews();
    }

    /**
     * Set by bindViews only when the layout has a hint view. It listens for Wi-Fi state-change
     * broadcasts.
     */
    private BroadcastReceiver wifiReceiver;
}
