/*
 * Runs the shared footer tab bar, the player widget and the new-information marker for the app's
 * section screens. An activity forwards its lifecycle, key, menu and activity-result calls to the
 * matching methods here; init must run first, since the others use the activity, preferences and
 * player it sets up. Switching tabs has two paths. Normally it starts the target section and
 * finishes the current screen. In singleActivity mode it returns the section's code as the
 * activity result, which the caller maps back in handleTabResult. Two preference files carry state
 * between screens: the footer scroll offset, and an applifinish flag that makes screens finish one
 * after another when the user quits.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.MenuIntentUtil;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.SyncManager;
import jp.co.cyrenia.lib.image.SyncObserver;
import jp.co.cyrenia.lib.player.Player;
import jp.co.cyrenia.lib.player.PlayerStateListener;
import jp.co.cyrenia.lib.player.PlayerWidget;
import jp.quavalor.popinfo.sdk.PopinfoSettings;

public final class NavigationFooter implements PlayerStateListener {
    Activity activity;
    SharedPreferences finishPrefs;
    SharedPreferences scrollTabPrefs;
    public MenuSection tab;
    /**
     * When true, tab changes go back to the calling activity as a result code instead of starting
     * a new screen, and onStart skips the information sync.
     */
    boolean singleActivity = false;
    /**
     * Information sync started in onStart and stopped and dropped in onStop. It is null when no
     * sync is running.
     */
    protected SyncManager infoLoader;
    /**
     * Set through setStateListener. It must be set before onStart runs with isFlagSecond true, and
     * before any information sync reports to FooterInfoListener.
     */
    LoadStateCallback stateListener;
    ExclusiveCheckListener exclusiveCheckListener;
    public PlayerWidget player;
    PlayerStateListener playerListener;
    protected AbstractApplicationBase application;
    SharedPreferences.Editor finishEditor;
    /**
     * Marks "no row found" in the delete-first-information menu item, because real _id values are
     * tested with >= 0.
     */
    public final int invalidId = -1;
    SharedPreferences.Editor scrollTabEditor;

    /**
     * Created once, so the same observer is attached to every information sync this footer starts.
     */
    protected SyncObserver infoCallback = new FooterInfoListener(this);
    public final int state = 0;

    public NavigationFooter(PlayerStateListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Returns the section's code as this screen's result and closes the screen. The calling
     * screen's handleTabResult can turn the code back into a section.
     */
    private void finishWithResult(MenuSection section) {
        Intent intent = new Intent();
        int resultCode = section.getCode();
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    /**
     * Home ignores all results. On other tabs, request code 0 maps resultCode back to a
     * MenuSection and switches to it, or passes it further up in singleActivity mode. A null
     * section, or any exception during the lookup or switch, leaves this screen as it is.
     */
    protected final void handleTabResult(int requestCode, int resultCode) {
        if (tab == MenuSection.home) {
        } else {
            if (requestCode == 0) {
                try {
                    MenuSection section = MenuSection.fromCode(resultCode);
                    if (section != null) {
                        if (!singleActivity) {
                            switchTab(section, false);
                        } else {
                            finishWithResult(section);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores the activity and tab and opens both preference files. On non-home tabs it also
     * applies resource visibility, disables this tab's own footer button and sets the header
     * background from the tab's title resource. Then it attaches the player widget and puts every
     * footer button present in the layout into one ExclusiveCheckListener.
     */
    protected final void init(Activity activity, MenuSection tab, boolean singleActivity) {
        scrollTabPrefs = activity.getSharedPreferences("Preference_ScrollTab", 0);
        finishPrefs = activity.getSharedPreferences("Preference_applifinish", 0);
        this.tab = tab;
        this.singleActivity = singleActivity;
        this.activity = activity;
        if (this.tab != MenuSection.home) {
            ArtistResources.getInstance().applyVisibility(activity);
            this.activity.findViewById(this.tab.getFooterId()).setEnabled(false);
            this.activity.findViewById(R.id.header).setBackgroundResource(this.tab.getTitleId());
        }

        this.application = (AbstractApplicationBase) activity.getApplication();

        this.player = new PlayerWidget(tab, this, this);
        this.player.attachTo(activity, tab.name());
        // stateListener may still be null here. setStateListener passes the callback to the player
        // again once it is given.
        player.setPlaylist(this.stateListener);

        exclusiveCheckListener = new ExclusiveCheckListener();

        // Footer buttons missing from a layout are skipped by the null check below, so each screen
        // may show only some of them.
        MenuSection[] menuSections = {
                MenuSection.discography, MenuSection.musicVideo, MenuSection.info,
                MenuSection.bbs, MenuSection.media, MenuSection.live,
                MenuSection.twitter, MenuSection.blog, MenuSection.biography,
                MenuSection.link0, MenuSection.songs, MenuSection.more,
                MenuSection.home
        };

        for (MenuSection sec : menuSections) {
            View view = this.activity.findViewById(sec.getFooterId());
            if (view != null) {
                // Every footer view that is found must be a CompoundButton, or this cast throws.
                CompoundButton button = (CompoundButton) view;
                exclusiveCheckListener.addButton(button);
            }
        }

    }

    /**
     * Continues a quit in progress. When the stored applifinish is 1, this screen finishes and
     * rewrites the flag: 1 on non-home tabs so the next screen also finishes, 0 on home so the
     * chain ends there. Example: quitting from info stores 1; each non-home screen that checks
     * next finishes and keeps 1; home finishes and stores 0.
     */
    public final void checkAppliFinish() {
        finishPrefs = activity.getSharedPreferences("Preference_applifinish",
                Context.MODE_PRIVATE);
        int appliFinish = finishPrefs.getInt("applifinish", 0);
        int exitFlg = 1;
        if (tab == MenuSection.home) {
            exitFlg = 0;
        } else {
            exitFlg = 1;
        }
        if (appliFinish == 1) {
            finishEditor = finishPrefs.edit();
            finishEditor.putInt("applifinish", exitFlg);
            finishEditor.commit();
            activity.finish();
        }
        // The pending transition animation is turned off whether or not the screen finished.
        activity.overridePendingTransition(0, 0);

        if (player != null) {
            PlayerWidget pw = player;
        }
    }



    /**
     * Disconnects the player, stops and drops any running information sync, and resets the
     * application session. onStart reconnects the player and may start a new sync.
     */
    public final void onStop() {
        new StringBuilder("onStop : ").append(activity.getClass().toString());
        if (this.player != null) {
            this.player.disconnect();
        }
        if (this.infoLoader != null) {
            this.infoLoader.stopSync();
            this.infoLoader = null;
        }
        AbstractApplicationBase.resetSession();
    }

    /**
     * If the session is active when the screen starts, the application's information flag is
     * cleared. Without isFlagSecond, non-info tabs outside singleActivity mode start a fresh
     * information sync, whose progress reaches FooterInfoListener. With isFlagSecond set, it only
     * reports onLoadStarted and refreshes the marker from the stored rows.
     */
    public final void onStart() {
        new StringBuilder("onStart : ").append(activity.getClass().toString());
        if (AbstractApplicationBase.isSessionActive()) {
            this.application.clearInfoFlag();
            new StringBuilder("\"").append(activity.getClass().toString()).append(" \" start from background. Refresh information params");
        }
        if (this.player != null) {
            this.player.connect();
        }
        if (!AbstractApplicationBase.isFlagSecond()) {
            if (tab != MenuSection.info && !singleActivity) {
                this.application.resetPageState(2);
                this.infoLoader = new SyncManager(activity, "information");
                this.infoLoader.setSyncObserver(this.infoCallback);
                this.infoLoader.startSync();
            }
        } else {
            this.stateListener.onLoadStarted(SectionType.info);
            refreshFooterNew();
        }
    }

    /**
     * Restarts the player timer that onPause stops.
     */
    public final void onResume() {
        new StringBuilder("onResume : ").append(activity.getClass().toString());
        if (this.player != null) {
            this.player.startTimer();
        }
        AbstractApplicationBase.setSessionEnabled(false);
    }

    /**
     * The item ids here are the cases in handleMenuItem. Id 1 opens the settings screen and is
     * added only when the popinfo app id is present; 2 shows the quit dialog. Ids 98 and 99 delete
     * information rows and appear only when the info_debug string parses as true. Returning true
     * lets the menu be shown.
     */
    public final boolean createOptionsMenu(Menu menu) {
        if (ArtistUtils.hasPopinfoAppId(activity)) {
            menu.add(0, 1, 0, R.string.setting);
        }
        menu.add(0, 2, 0, R.string.menu_finish);
        if (Boolean.parseBoolean(activity.getResources().getString(R.string.info_debug))){
            menu.add(0, 98, 0, "Info先頭削除");
            menu.add(0, 99, 0, "Info全件削除");
        }
        return true;
    }

    public final void handleKeyEvent(KeyEvent event) {
        // Key code 82 is KeyEvent.KEYCODE_MENU. The footer scroll offset is saved when that key
        // arrives.
        if (event.getKeyCode() == 82) {
            saveScrollPosition();
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. On home it asks before quitting. On other tabs it saves
     * the scroll offset, opens home unless in singleActivity mode, and finishes without animation.
     * It returns false in every case.
     */
    public final boolean handleBackKey(int keyCode) {
        if (keyCode == 4) {
            if (tab == MenuSection.home) {
                showFinishDialog();
            } else {
                saveScrollPosition();
                if (!singleActivity) {
                    MenuIntentUtil.navigate(activity, MenuSection.home);
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        return false;
    }

    /**
     * Shows the footer's new-information marker when the provider holds at least one row whose
     * is_new matches "0", and hides it otherwise. The home tab is skipped. The cursor is closed
     * before the view changes.
     */
    public final void refreshFooterNew() {
        if (tab != MenuSection.home) {

            String newFlag = String.valueOf(0);
            Cursor cursor = activity.getContentResolver().query(ArtistPlusProvider.infoUri, new String[]{"_id"}, "is_new=?", new String[]{newFlag}, null);

            boolean hasInfo = false;
            if (cursor != null && cursor.getCount() > 0)
                hasInfo = true;
            if (cursor != null)
                cursor.close();
            if (hasInfo) {
                setFooterNewVisible(true);
            } else {
                setFooterNewVisible(false);
            }
        }
    }

    /**
     * footer_info_new must exist in the layout. GONE removes the marker from the layout rather
     * than leaving an empty gap.
     */
    private void setFooterNewVisible(boolean visible) {
        View view = activity.findViewById(R.id.footer_info_new);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.invalidate();
    }

    /**
     * Builds the quit confirmation. The positive button runs FinishClickListener, the negative
     * button only cancels, and back also cancels because the dialog is cancelable.
     */
    private void showFinishDialog() {

        String title = activity.getString(R.string.finish_title);
        String message = activity.getString(R.string.finish_message);
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(title).setMessage(message).setCancelable(true)
                .setPositiveButton("終了", new FinishClickListener(this)).setNegativeButton("キャンセル", new CancelClickListener(this));
        AlertDialog alertDialog = b.create();
        alertDialog.show();
    }

    /**
     * Stores the footer's current horizontal scroll offset for the next screen to restore. Skipped
     * on home.
     */
    public final void saveScrollPosition() {
        if (tab != MenuSection.home) {
            HorizontalScrollView scrollView = (HorizontalScrollView) activity.findViewById(R.id.footerScrollView);
            int x = scrollView.getScrollX();
            saveScrollX(x);
        }
    }

    /**
     * commit writes synchronously, so the value is stored before the next screen's
     * scrollToCurrentTab reads it. -1 tells that method to compute the offset from the tab's own
     * button.
     */
    private void saveScrollX(int x) {
        this.scrollTabEditor = scrollTabPrefs.edit();
        this.scrollTabEditor.putInt("ScrollTabx", x);
        this.scrollTabEditor.commit();
    }

    /**
     * Does nothing if section is already the current tab. From home it stores -1 and starts the
     * section without finishing home. In singleActivity mode it returns the section as the result.
     * Otherwise it starts the section, saving the scroll offset first only when asked, and
     * finishes this screen.
     */
    public final void switchTab(MenuSection section, boolean saveScrollPosition) {
        if (tab != section) {
            if (tab == MenuSection.home) {
                this.saveScrollX(-1);
                MenuIntentUtil.navigate(activity, section);
            } else if (singleActivity) {
                saveScrollPosition();
                finishWithResult(section);
            } else {
                if (!saveScrollPosition) {
                    MenuIntentUtil.navigate(activity, section);
                } else {
                    saveScrollPosition();
                    MenuIntentUtil.navigate(activity, section);
                }
                activity.finish();
            }
        }
    }

    @Override
    public final void onStateChanged(Player player, Song song) {
        this.playerListener.onStateChanged(player, song);
    }

    public final void handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // メニュー
            case 1: {
                Intent settings = new Intent(activity.getApplicationContext(), PopinfoSettings.class);
                activity.startActivity(settings);
                break;
            }
            case 2: {
                showFinishDialog();
                break;
            }
            case 98:{
                Cursor c = activity.getContentResolver().query(ArtistPlusProvider.infoUri, null, null, null, null);

                // Stays invalidId when the query returns null or no rows, which leads to the
                // not-found toast. Otherwise only the first row the provider returns is deleted,
                // by its _id.
                int id = invalidId;
                if ((c != null) && (c.getCount() > 0)) {
                    c.moveToFirst();
                    id = c.getInt(c.getColumnIndex("_id"));
                }
                if (id >= 0) {
                    activity.getContentResolver().delete(ArtistPlusProvider.infoUri, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
                    Toast toast = Toast.makeText(activity, "Delete header information.", 2000);
                    toast.show();
                }else{
                    Toast toast = Toast.makeText(activity, "Not find information.", 2000);
                    toast.show();
                }
                break;
            }
            case 99:{
                // A null selection deletes every information row.
                activity.getContentResolver().delete(ArtistPlusProvider.infoUri, null, null);
                Toast toast = Toast.makeText(activity, "Delete all informations.", 2000);
                toast.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Also passes the callback to the player if init has already created it, so the player gets it
     * whichever of the two runs first.
     */
    public final void setStateListener(LoadStateCallback callback) {
        this.stateListener = callback;
        if (this.player != null) {
            this.player.setPlaylist(callback);
        }
    }

    /**
     * Called when the discography list switches between list and grid. The footer keeps nothing
     * that depends on that view, so there is nothing to reset.
     */
    public final void reset() {
    }

    /**
     * The footer button handlers pass true, so the current scroll offset is saved before the
     * screen changes.
     */
    public final void bbsButtonClick(View v) {
        switchTab(MenuSection.bbs, true);
    }

    public final void blogButtonClick(View v) {
        switchTab(MenuSection.blog, true);
    }

    public final void biographyButtonClick(View v) {
        switchTab(MenuSection.biography, true);
    }

    public final void discographyButtonClick(View v) {
        switchTab(MenuSection.discography, true);
    }

    /**
     * Unlike the other buttons, home outside singleActivity mode leaves without saving the scroll
     * offset, and it turns off the transition animation.
     */
    public final void homeButtonClick(View v) {
        if (tab != MenuSection.home) {
            if (singleActivity) {
                saveScrollPosition();
                finishWithResult(MenuSection.home);
            } else {
                MenuIntentUtil.navigate(activity, MenuSection.home);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public final void infoButtonClick(View v) {
        switchTab(MenuSection.info, true);
    }

    public final void linkButtonClick(View v) {
        switchTab(MenuSection.link0, true);
    }

    public final void liveButtonClick(View v) {
        switchTab(MenuSection.live, true);
    }

    public final void mediaButtonClick(View v) {
        switchTab(MenuSection.media, true);
    }

    public final void moreButtonClick(View v) {
        switchTab(MenuSection.more, true);
    }

    public final void musicVideoButtonClick(View v) {
        switchTab(MenuSection.musicVideo, true);
    }

    public final void songsButtonClick(View v) {
        switchTab(MenuSection.songs, true);
    }

    public final void twitterButtonClick(View v) {
        switchTab(MenuSection.twitter, true);
    }

    /**
     * Stops the player timer started in onResume and resets the session, the same reset onStop
     * does.
     */
    public final void onPause() {
        new StringBuilder("onPause : ").append(activity.getClass().toString());
        if (this.player != null) {
            this.player.stopTimer();
        }
        AbstractApplicationBase.resetSession();
    }

    /**
     * Detaches every footer button from the exclusive listener and releases the player. It needs
     * init to have run, because both objects are used directly.
     */
    public final void onDestroy() {
        new StringBuilder("onDestroy : ").append(activity.getClass().toString());
        exclusiveCheckListener.clearListeners();
        this.player.release();
        this.player = null;
    }

    /**
     * When refresh is true, restores the footer scroll offset saved by the previous screen. A
     * stored -1, written when leaving home, is replaced by the distance from the home entry to
     * this tab's entry. For example, home at left 0 and this tab at left 240 gives a scroll to
     * 240. With nothing saved, it scrolls to 0.
     */
    public final void scrollToCurrentTab(boolean refresh) {
        if (tab != MenuSection.home) {
            if (refresh) {
                HorizontalScrollView scrollView = (HorizontalScrollView) activity.findViewById(R.id.footerScrollView);

                scrollTabPrefs = activity.getSharedPreferences("Preference_ScrollTab", Context.MODE_PRIVATE);
                int x = scrollTabPrefs.getInt("ScrollTabx", 0);
                if (x == -1) {
                    View v1 = scrollView.findViewById(R.id.menu_home);
                    View v2 = scrollView.findViewById(tab.getMenuId());

                    x = v2.getLeft() - v1.getLeft();
                    scrollView.scrollTo(x, 0);
                } else {
                    scrollView.scrollTo(x, 0);
                }
            }
        }
    }
}
