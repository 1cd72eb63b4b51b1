/*
 * Base activity for a paged blog reader: it shows up to five entries from a cursor, one entry per
 * page in a ViewFlipper, with an Indicator showing the page count and the selected page. onCreate
 * reads the blog index from the launching intent, builds a SyncManager for that index and creates
 * the cursor. It then loads entries at once if the application slot flag for the index is set, and
 * otherwise starts a sync. loadEntries turns each cursor row into a title, subtitle, a
 * year-month-day date string, a comment and an HTML body. Subclasses supply the cursor, the page
 * views, the background image URL and the layout wiring.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ViewFlipper;

import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.view.BlogPageView;
import jp.co.cyrenia.artist.uverworld.activity.view.Indicator;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.ColorUtils;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.image.SyncManager;
import jp.co.cyrenia.lib.image.SyncObserver;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public abstract class AbstractBlog extends BaseActivity {

    protected AbstractApplicationBase application;

    /**
     * Number of pages counted so far: loadEntries adds one per newly created entry page and one
     * for the trailing "more" page, and resetPages sets it back to 1.
     */
    protected int pageCount;

    protected boolean dataLoaded;

    public Indicator indicator;

    public ViewFlipper blogPages;

    protected int blogIndex;

    protected int currentIndex = 0;

    protected SyncManager syncLoader;

    protected SyncObserver syncListener;

    /**
     * Rows are read by fixed column index in loadEntries: 9 title, 12 comment, 13 date and 16
     * body.
     */
    Cursor cursor;

    protected abstract Cursor createCursor();

    protected abstract BlogPageView createPageView(boolean aMore);

    protected abstract String getBackgroundImageUrl();

    protected abstract void setupLayout();

    public AbstractBlog() {
        cursor = null;
        blogIndex = 0;
        // The listener is built here so that it already exists when onCreate registers it on the
        // SyncManager.
        syncListener = new BlogLoadListener(this);
    }

    // Drops every page but the first one and resets the indicator.
    static void resetPages(AbstractBlog blog) {
        // Animations are cleared first so that removing the extra pages does not play flip
        // transitions.
        blog.blogPages.setInAnimation(null);
        blog.blogPages.setOutAnimation(null);
        int count = blog.blogPages.getChildCount();
        // An empty flipper is left as it is, so pageCount and the indicator only change when at
        // least one page exists.
        if (count != 0) {
            if (count > 1) {
                ViewFlipper pages = blog.blogPages;
                count--;
                // Removes every child from index 1 onward; for example, with 4 children, 3 views
                // are removed starting at index 1, which keeps only the first page.
                pages.removeViews(1, count);
            }
            blog.pageCount = 1;
            ((BlogPageView) blog.blogPages.getChildAt(0)).clearContent();
            blog.indicator.setCount(1);
            blog.indicator.select(0);
        }
    }

    /**
     * Shows the empty message, using the given string resource, on every page whose "more" control
     * is hidden; loadEntries passes R.string.nodata when the cursor has no rows.
     */
    public final void setTextSize(int sizeIndex) {

        int count = blogPages.getChildCount();
        for (int position = 0; position < count; position++) {
            BlogPageView page = (BlogPageView) blogPages.getChildAt(position);
            if (page == null || page.isMoreVisible())
                continue;

            page.showEmptyMessage(sizeIndex);
        }
    }

    /**
     * Synchronized so that two loads cannot fill the same pages at once; a null cursor (before
     * onCreate has created it) makes this a no-op.
     */
    protected final synchronized void loadEntries() {
        if (cursor == null)
            return;

        BlogPageView page;
        String title;
        String subtitle;
        String date;
        String comment;
        String body;

        // At most five rows are shown; the loop stops early when the cursor has fewer rows.
        for (int position = 0; position < 5; ++position) {
            if (cursor.moveToPosition(position) == false)
                break;

            // Existing flipper children are reused by position, and a new page is created and
            // counted only when that position has no view.
            page = (BlogPageView) blogPages.getChildAt(position);
            if (page == null) {
                page = createPageView(false);
                pageCount++;
            }

            // the title column holds "title :: subtitle"
            String titleLine = cursor.getString(9);
            // The column must contain " :: " or substring fails; for "A :: B" the title is "A" and
            // the subtitle, which starts 4 characters after the separator, is "B".
            title = new String(titleLine.substring(0,
                    titleLine.indexOf(" :: ")));
            subtitle = new String(titleLine.substring(
                    titleLine.indexOf(" :: ") + 4,
                    titleLine.length()));

            page.setTitle(title);
            // A subtitle equal to this literal placeholder is shown as empty.
            if (subtitle.equals("未設定")) {
                subtitle = "";
            }
            page.setSubtitle(subtitle);

            Vector dateDate = split(cursor.getString(13), " ");
            String dateMonthNumber = "0";
            // The date is split on spaces and must have at least four tokens, or this call throws;
            // token 1 is the day, token 2 the English month abbreviation and token 3 the year.
            dateDate.get(3);
            String dateDay = (String) dateDate.get(2);
            // Maps the month abbreviation to its number, so "Mar" gives "3"; an abbreviation that
            // matches none of these leaves "0".
            if (dateDay.equals("Jan")) {
                dateMonthNumber = "1";
            } else if (dateDay.equals("Feb")) {
                dateMonthNumber = "2";
            } else if (dateDay.equals("Mar")) {
                dateMonthNumber = "3";
            } else if (dateDay.equals("Apr")) {
                dateMonthNumber = "4";
            } else if (dateDay.equals("May")) {
                dateMonthNumber = "5";
            } else if (dateDay.equals("Jun")) {
                dateMonthNumber = "6";
            } else if (dateDay.equals("Jul")) {
                dateMonthNumber = "7";
            } else if (dateDay.equals("Aug")) {
                dateMonthNumber = "8";
            } else if (dateDay.equals("Sep")) {
                dateMonthNumber = "9";
            } else if (dateDay.equals("Oct")) {
                dateMonthNumber = "10";
            } else if (dateDay.equals("Nov")) {
                dateMonthNumber = "11";
            } else if (dateDay.equals("Dec")) {
                dateMonthNumber = "12";
            }

            date = (String) dateDate.get(3) + "年" + dateMonthNumber
                    + "月" + (String) dateDate.get(1) + "日";
            page.setDate(date);

            comment = cursor.getString(12);
            page.setComment(comment);

            // Strips line breaks and turns single quotes into double quotes, which the attribute
            // regexes below depend on. Relative image paths become absolute, and div and p
            // wrappers are dropped, with their closing tags turned into line breaks. Width and
            // height attributes are removed, every image is given a fixed height of 220, and
            // object elements and blockquote tags are removed.
            String strBody = cursor.getString(16).replaceAll("\r\n", "")
                    .replaceAll("[\n|\r]", "").replaceAll("'", "\"")
                    .replaceAll("src=\"/images/", "src=\"http://artist.example/images/")
                    .replaceAll("src=\"../images/", "src=\"http://artist.example/images/")
                    .replaceAll("<div>", "").replaceAll("</div>", "<br>")
                    .replaceAll("<p>", "").replaceAll("</p>", "<br>")
                    .replaceAll("width=\".*?\"", "").replaceAll("height=\".*?\"", "")
                    .replaceAll("<img src", "<img height=\"220\" src")
                    .replaceAll("<object.*?</object>", "")
                    .replaceAll("<blockquote>", "")
                    .replaceAll("</blockquote>", "");

            strBody = application.fixHtmlEntities(strBody);
            String strColor = getBackgroundImageUrl();
            Resources r = getResources();
            String strColorBlogText = ColorUtils.toHexColor(r.getColor(R.color.blog_text_sub));
            String fontFamily = r.getString(R.string.webview_text_font);
            // Wraps the body in a full HTML document; the text and link colour comes from
            // R.color.blog_text_sub, the font from R.string.webview_text_font and the background
            // image from the subclass.
            String innerHtml = "<HTML><head><meta name='apple-mobile-web-app-capable' content='yes' />"
                + "<meta name='viewport' content='width=device-width , user-scalable=no , inicial-scale=0.5 , maximum-scale=3.0' />"
                + "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>"
                + "<style type='text/css'>"
                + "div.notedesign {padding:0px 5px 0px 8px;margin: 0px 0px 0px 0px;}" +
                "div.notedesign p {font-family:"
                + fontFamily + ";margin:0px 0px 0px 0px;padding:0px 0px 0px 0px;color:" + strColorBlogText
                + ";background-image:url('" + strColor + "');line-height: 22px;}" +
                "div.notedesign img{margin:0px 0px 0px 0px;padding:0px 0px 0px 0px;} a{font-family:" + fontFamily + ";color:"
                + strColorBlogText + ";}"
                + "</style></head>"
                + "<BODY style='background-color:traceparent;padding:0 0 0 0;margin:0 0 0 0;'><div class='notedesign'><p>"
                + strBody
                + "</p></div></BODY></HTML>";
            body = innerHtml;

            page.setBody(body);

        }

        // After rows are loaded, one extra "more" page is created and counted, and the indicator
        // is reset to the first page; with no rows, the existing pages show the empty message
        // instead.
        if (cursor.getCount() > 0) {
            pageCount++;
            createPageView(true);

            indicator.setCount(pageCount);
            indicator.select(0);
        } else if (cursor.getCount() == 0) {
            setTextSize(R.string.nodata);
        }
    }

    /**
     * Splits on any character in deli, so runs of delimiters give no empty tokens.
     */
    private static Vector split(String src, String deli) {
        StringTokenizer st = new StringTokenizer(src, deli);
        Vector vec = new Vector();
        while (st.hasMoreTokens()) {
            vec.add(st.nextToken());
        }
        return vec;
    }

    public final void pauseAll() {
        int count = blogPages.getChildCount();
        BlogPageView page;
        for (int position = 0; position < count; position++) {
            page = (BlogPageView) blogPages.getChildAt(position);
            if (page == null)
                continue;

            // pauseAll shows the progress view on every page; resumeAll below hides it again.
            page.showProgress();
        }
    }

    public final void resumeAll() {
        int count = blogPages.getChildCount();
        BlogPageView page;
        for (int position = 0; position < count; position++) {
            page = (BlogPageView) blogPages.getChildAt(position);
            if (page == null)
                continue;

            page.hideProgress();
        }
    }

    public final void refreshAll() {
        int count = blogPages.getChildCount();
        BlogPageView page;
        for (int position = 0; position < count; position++) {
            page = (BlogPageView) blogPages.getChildAt(position);
            // Pages whose "more" control is visible are skipped; all other pages have both
            // progress and the empty message hidden.
            if (page == null || page.isMoreVisible())
                continue;

            page.hideProgress();
            page.hideEmptyMessage();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The application must be an AbstractApplicationBase, because loadEntries uses it to fix
        // HTML entities.
        application = (AbstractApplicationBase) this.getApplication();
        dataLoaded = false;
        blogIndex = getIntent().getIntExtra("blog_index", 0);
        syncLoader = new SyncManager(this, NetworkSyncService.blogKey(blogIndex));
        // The observer is attached before any startSync call below, so the first sync result
        // reaches it.
        syncLoader.setSyncObserver(syncListener);

        setContentView(R.layout.blog);
        // Runs after setContentView, so the subclass can look up views in the blog layout.
        setupLayout();

        // Closes any earlier cursor before it is replaced by a new managed one.
        if (cursor != null) {
            cursor.close();
        }
        int index = blogIndex;
        cursor = createCursor();
        startManagingCursor(cursor);

        // With the slot flag set, entries are loaded from the cursor right away; otherwise the
        // sync is started, and the registered observer receives its result.
        if (AbstractApplicationBase.getSlotFlag(blogIndex)) {
            loadEntries();
        } else {
            syncLoader.startSync();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return DialogHelper.createErrorDialog(this, id, null);
    }

    @Override
    protected void onDestroy() {
        // Sync is stopped before the activity is torn down.
        syncLoader.stopSync();
        super.onDestroy();
    }

}
