/*
 * Home screen whose whole content is a MenuController, fed with the current info articles.
 * refreshInfo reads the articles whose is_new is 0, newest first, and passes them to the menu only
 * when their ids differ from the list already shown; when there are none it hides that part of the
 * menu. The menu calls back here: choosing an article opens InfoListActivity with that row's id,
 * and choosing a section posts a HomeButtonRunnable to the main handler.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractHome;
import jp.co.cyrenia.lib.c2dm.PushHelper;
import jp.co.cyrenia.lib.data.Information;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.menu.MenuController;
import jp.co.cyrenia.lib.menu.MenuEventListener;

public class HomeActivity extends AbstractHome implements MenuEventListener {
    MenuController feedView;
    /**
     * The Information objects last handed to the menu, or null when none are shown.
     */
    List items;
    Handler handler = new Handler();
    
    @Override
    protected final void refreshInfo() {
        // Selects rows whose is_new equals "0".
        String[] selectionArgs = new String[] {
                String.valueOf(0)
        };
        Cursor cursor = getContentResolver().query(ArtistPlusProvider.infoUri, new String[] {
                "_id", "title", "kiji_id", "date"
        }, "is_new=?", selectionArgs, "date desc");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ArtistPlus application = (ArtistPlus) getApplication();
            List listitems = new ArrayList();
            listitems.clear();
            do {
                Information info = new Information();
                // Columns are looked up by name, and the title passes through fixHtmlEntities
                // before it is stored.
                String fixHtml = application.fixHtmlEntities(cursor.getString(cursor.getColumnIndex("title")));
                info.title = fixHtml;
                String id = cursor.getString(cursor.getColumnIndex("kiji_id"));
                info.kijiId = id;
                String date = cursor.getString(cursor.getColumnIndex("date"));
                info.date = date;
                listitems.add(info);
            } while (cursor.moveToNext());
            if (cursor != null) {
                cursor.close();
            }
            // On the first call there is nothing to compare, so the new list is always pushed to
            // the menu.
            if (items == null) {
                items = new ArrayList();
            } else {
                if (listitems.size() == items.size()) {
                    // Nothing to update when every article id matches the shown list
                    Iterator iterator = listitems.iterator();
                    int i = 0;
                    // i counts the leading pairs with matching kijiId. With ids [a,b,c] against a
                    // shown [a,b,d] it stops at 2, so the menu is updated; with all three matching
                    // i reaches 3 and the method returns.
                    for (; iterator.hasNext() && ((Information) iterator.next()).kijiId.equals(((Information) items.get(i)).kijiId); i++) {
                    }
                    if (i == listitems.size()) {
                        return;
                    }
                }
            }
            // The menu receives the new list first; the old list object is then emptied and
            // replaced.
            feedView.setMenuVisible(true, listitems);
            items.clear();
            items = listitems;
        } else {
            // Hides the menu entry only if a list was shown before, and resets items to null so
            // that the next non-empty result is pushed.
            boolean v = items != null;
            if (v) {
                feedView.setMenuVisible(false, null);
            }
            items = null;
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    @Override
    public final void onKijiSelected(final String kiji) {
        if (kiji == null) {
            return;
        }
        // Maps the article id to the row _id. It is passed under the "_id" key that
        // InfoListActivity checks in onCreate to open the detail at once.
        Cursor cursor = getContentResolver().query(ArtistPlusProvider.infoUri, new String[] { "_id" }, "kiji_id=?", new String[] { kiji }, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Intent intent = new Intent(this, InfoListActivity.class);
            intent.putExtra(MediaStore.MediaColumns._ID, cursor.getLong(0));
            intent.putExtra("calling_activity", this.toString());
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        // The cursor is closed even when no row matched.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final void onSectionSelected(final MenuSection item) {
        // Posting delays the section switch until the current menu callback has returned on the
        // main thread.
        handler.post(new HomeButtonRunnable(this, item));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created and given this listener before the layout is set, then added
        // to homeRoot filling the screen.
        feedView = new MenuController(this);
        feedView.setListener(this);
        setContentView(R.layout.home);
        ((LinearLayout) findViewById(R.id.homeRoot)).addView(feedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        feedView.setFocusableInTouchMode(true);
        loadContent(MenuSection.home, false);
        PushHelper.showPushDialog(this);
        // Push SDK state is logged only when ArtistUtils reports an app id.
        if (ArtistUtils.hasPopinfoAppId(this)) {
            jp.quavalor.popinfo.sdk.PopinfoManager.logState(this);
        }
    }
}
