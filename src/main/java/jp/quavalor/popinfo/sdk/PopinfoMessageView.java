/*
 * Displays a loaded message: icon, shop name, sent date, title, and either plain text in a
 * TextView or HTML in a WebView depending on the content type. onCreate stops early when the
 * POPUP_ONLY metadata is set; otherwise it sets the message layout, blanks the text fields and
 * calls loadMessage, which calls onMessageLoaded once the row is found. For HTML it tries to
 * enable overview mode and wide viewport through reflection. If that throws, it estimates an
 * initial zoom from the width in the content's viewport meta tag. Session start and end are
 * reported in onResume and onPause.
 */
package jp.quavalor.popinfo.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.quavalor.popinfo.sdk.model.PopinfoMessage;

/** Message view activity that requires WebView support. */
public class PopinfoMessageView extends PopinfoBaseMessageView {
    @Override
    protected final void onMessageLoaded(PopinfoMessage message) {
        super.onMessageLoaded(message);
        if (message != null) {
            ImageView icon = (ImageView) this.findViewById(DefaultSettings.getResourceId(this, "icon", "id"));
            if (icon != null) {
                DefaultSettings.loadIcon(this, icon, message.icon);
            }

            TextView shopName = (TextView) this.findViewById(DefaultSettings.getResourceId(this, "name", "id"));
            if (shopName != null) {
                shopName.setText(message.shop);
            }

            TextView dateView = (TextView) this.findViewById(DefaultSettings.getResourceId(this, "date", "id"));
            if (dateView != null) {
                // sent is epoch milliseconds passed as a Long, which SimpleDateFormat.format
                // accepts as a Number. Output is a four-digit year, month and day joined by dots,
                // then 24-hour hours and minutes, in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String sent = sdf.format(message.sent);
                dateView.setText(sent);
            }

            TextView titleText = (TextView) this.findViewById(DefaultSettings.getResourceId(this, "title", "id"));
            if (titleText != null) {
                titleText.setText(message.title);
            }

            TextView messageText = (TextView) this.findViewById(DefaultSettings.getResourceId(this, "message", "id"));
            if (messageText != null) {
                // Plain text is used for "text/plain" and also when the type is null or empty; any
                // other type hides the TextView.
                if (TextUtils.equals(message.contentType, "text/plain") || TextUtils.isEmpty(message.contentType)) {
                    messageText.setText(message.content);
                    messageText.setVisibility(View.VISIBLE);
                } else {
                    messageText.setVisibility(View.GONE);
                }
            }

            WebView messageHtml = (WebView) this.findViewById(DefaultSettings.getResourceId(this, "message_html", "id"));
            if (messageHtml != null) {
                // The WebView is shown only for exactly "text/html", so a type that is neither
                // plain nor HTML leaves both views hidden.
                if (TextUtils.equals(message.contentType, "text/html")) {
                    MessageWebViewClient webViewClient = new MessageWebViewClient(this);
                    messageHtml.setWebViewClient(webViewClient);
                    WebSettings settings = messageHtml.getSettings();
                    try {
                        // Both settings methods are looked up by reflection. If either is missing,
                        // the exception sends control to the viewport-width fallback.
                        Method setLoadWithOverviewMode = settings.getClass().getMethod("setLoadWithOverviewMode",
                                new Class[] { Boolean.TYPE });
                        setLoadWithOverviewMode.invoke(settings, Boolean.valueOf(true));

                        Method setUseWideViewPort = settings.getClass().getMethod("setUseWideViewPort",
                                new Class[] { Boolean.TYPE });
                        setUseWideViewPort.invoke(settings, Boolean.valueOf(true));
                    } catch (Exception e) {
                        try {
                            // Finds the first meta tag named viewport, ignoring case.
                            String pattern = "<meta[^>]+name=[\"']viewport[\"'][^>]+>";
                            Pattern viewportPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = viewportPattern.matcher(message.content);
                            if (matcher.find()) {
                                String viewport = matcher.group();
                                Pattern metaPattern = Pattern.compile("width=(\\d+)");
                                Matcher widthMatcher = metaPattern.matcher(viewport);
                                widthMatcher.find();
                                if (widthMatcher.groupCount() > 0) {
                                    // Example: width=320 gives fixWidth 340. On a 480-pixel-wide
                                    // display, the scale is 480*100/340 = 141 by integer division,
                                    // meaning 141 percent.
                                    int targetWidth = Integer.parseInt(widthMatcher.group(1));
                                    int fixWidth = targetWidth + 20;
                                    Display display = getWindowManager().getDefaultDisplay();
                                    @SuppressWarnings("deprecation")
                                    int screenWidth = display.getWidth();
                                    int scale = screenWidth * 100 / fixWidth;
                                    messageHtml.setInitialScale(scale);
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                    messageHtml.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    // A null base URL means relative links in the content have no base to resolve
                    // against.
                    messageHtml.loadDataWithBaseURL(null, message.content, "text/html", "UTF-8", null);
                    messageHtml.setVisibility(View.VISIBLE);
                } else {
                    messageHtml.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With popup-only metadata, only handleDisabled runs; no layout is set and no message is
        // loaded.
        if (MetaDataReader.getBooleanMetaData(this, "POPINFO_POPUP_ONLY")) {
            DefaultSettings.handleDisabled(this);
            return;
        }
        // An exact-class check, so subclasses skip this call.
        if (this.getClass() == PopinfoMessageView.class) {
            PopinfoHelper.isAvailable(this);
        }
        int layoutId = DefaultSettings.getResourceId(this, "popinfo_message_view", "layout");
        this.setContentView(layoutId);
        // Replaces any layout text in these three views with empty strings before loading, so they
        // stay blank if no message is found.
        String[] ids = new String[] { "name", "title", "message" };
        for (String idName : ids) {
            int id = DefaultSettings.getResourceId(this, idName, "id");
            View v = this.findViewById(id);
            if (v != null) {
                TextView textView = (TextView) v;
                textView.setText("");
            }
        }
        // Called after setContentView, because onMessageLoaded looks up its views in this layout.
        loadMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopinfoHelper.onSessionEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopinfoHelper.onSessionStart(this);
    }
}
