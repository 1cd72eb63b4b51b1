/*
 * Holds process-wide app state as an Application subclass that subclasses complete with URIs,
 * URLs, page titles and the menu list. Boolean flags are kept in static fields and addressed by
 * integer id through setFlag and getFlag, together with public static sync counters. Per-instance
 * paging state serves the info feed (itemCount, syncMode), the board feed (currentPage) and
 * sections 20-39 (one PageState each). onCreate must run before the static session methods,
 * because it stores the instance, builds the PageStates and creates the SessionTracker they use.
 * resetAll and resetFlags put flags, counters, pages and the SeenMessageStore back to their launch
 * values.
 */
package jp.co.cyrenia.lib;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.SessionTracker;
import jp.co.cyrenia.lib.image.SeenMessageStore;

public abstract class AbstractApplicationBase extends Application {
	private static boolean flagMain = false;
	private static boolean flagSecond = false;
	private static boolean flagEighth = false;
	private static boolean flagSeventh = false;
	private static boolean flagNinth = false;
	private static boolean flagThird = false;
	private static boolean flagTenth = false;
	private static boolean flagEleventh = false;
	private static boolean flagTwelfth = false;
	/**
	 * Stores flag ids 100-119 at index id - 100, so setFlag(105, true) sets slotFlags[5].
	 */
	private static boolean[] slotFlags = new boolean[20];
	/**
	 * Stores flag ids 20-39 at index id - 20, so setFlag(23, true) sets altSlotFlags[3].
	 */
	private static boolean[] altSlotFlags = new boolean[20];
	/**
	 * These public sync states and counters are written directly by other code, and resetFlags is
	 * what sets them back to 0.
	 */
	public static int tvSyncState = 0;
	public static int radioSyncState = 0;
	public static int magazineSyncState = 0;
	public static int internetSyncState = 0;
	public static int counterE = 0;
	public static int counterF = 0;

	private int launchState;
	private int currentPage;
	private int sortMode;
	private int listOffset;
	private int pageStart;
	private long lastUpdate;
	private long cacheTime;
	public int itemCount;
	public boolean initialized;
	public boolean infoEnabled = true;
	/**
	 * Information sync mode read by InformationSync: 0 is the full refresh of the first page, 1 the
	 * next range after a page has loaded (resetPageState and countPageLoad of section 2 set it).
	 */
	public int syncMode = 0;
	/**
	 * The entry for section s sits at index s - 20, and onCreate fills every slot. Until then the
	 * entries are null, so resetAll, countPageLoad and isPageReady throw NullPointerException for
	 * sections 20-39.
	 */
	public PageState[] pageStates = new PageState[20];

	private static SessionTracker sessionManager;
	/**
	 * Set in onCreate; isInitialized checks it for null before reading initialized.
	 */
	private static AbstractApplicationBase application;
	private static List menuItems;
	static Display display;
	WindowManager windowManager;

	public static boolean isFlagEighth() {
		return flagEighth;
	}

	public static boolean isFlagTwelfth() {
		return flagTwelfth;
	}

	public static boolean isFlagTenth() {
		return flagTenth;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Flags and counters are cleared before the menu list is built or anything reads them;
		// this also empties SeenMessageStore.
		AbstractApplicationBase.resetFlags();
		AbstractApplicationBase.menuItems = this.createMenuItems();
		this.pageStart = 1;
		this.currentPage = 1;
		this.launchState = 0;
		this.initialized = false;
		AbstractApplicationBase.application = this;

		// "window" is the value of Context.WINDOW_SERVICE, and the default display is kept in a
		// static field.
		this.windowManager = (WindowManager) this.getSystemService("window");
		AbstractApplicationBase.display = this.windowManager.getDefaultDisplay();

		// セクション 20-39 ごとのページ状態
		for (int i = 0; i < this.pageStates.length; i++) {
			this.pageStates[i] = new PageState(this);
		}

		// Created last. resetSession, isSessionActive, startSession and setSessionEnabled
		// dereference this field without a null check, so they throw if called before onCreate.
		AbstractApplicationBase.sessionManager = new SessionTracker(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public abstract Uri getSongsUri();

	public abstract Uri getLiveUri();

	public abstract Uri getBiographyUri();

	public abstract Uri getDiscographyUri();

	public abstract Uri getTwitterUri();

	public abstract String getApiUrl();

	public abstract Uri getLink0Uri();

	public abstract Uri getBlogUri();

	public abstract Uri getMoreUri();

	public abstract Uri getInfoUri();

	public abstract Uri getMusicVideoUri();

	public abstract Uri getMediaUri();

	public abstract String getInfoUrl();

	public abstract String getBbsUrl();

	public abstract Uri getBbsUri();

	public abstract String getBiographyUrl();

	public abstract String getBaseUrl();

	public abstract String getSearchUrl();

	public abstract String getPageTitle(int arg2);

	public abstract String getPageUrl(int arg1);

	public abstract String getImageBaseUrl();

	protected abstract List createMenuItems();

	// --- Session / Flag management ---

	public final void resetAll() {
		AbstractApplicationBase.resetFlags();
		this.pageStart = 1;
		this.currentPage = 1;
		this.launchState = 0;
		if (this.pageStates != null) {
			for (int i1 = 0; i1 < this.pageStates.length; i1++) {
				this.pageStates[i1].reset();
			}
		}

		// Zeroes itemCount and syncMode, so the next buildRangeQuery("info") starts again at s=0.
		this.resetPageState(2);
		this.initialized = false;
	}

	/**
	 * Static view of the application's initialized flag, which resetAll clears.
	 */
	public static boolean isInitialized() {
		return AbstractApplicationBase.application != null && AbstractApplicationBase.application.initialized;
	}

	/**
	 * Delegates to SessionTracker.checkBackground; the other three session statics below likewise
	 * forward one call each.
	 */
	public static void resetSession() {
		AbstractApplicationBase.sessionManager.checkBackground();
	}

	public static boolean isSessionActive() {
		return AbstractApplicationBase.sessionManager.isInBackground();
	}

	public static void startSession() {
		AbstractApplicationBase.sessionManager.requestLaunch();
	}

	public static void setSessionEnabled(boolean flag) {
		AbstractApplicationBase.sessionManager.trackLaunch(flag);
	}

	/**
	 * Returns every named flag, both 20-slot arrays, the four sync states and both counters to
	 * false or 0, and clears SeenMessageStore between counterE and counterF.
	 */
	private static void resetFlags() {
		AbstractApplicationBase.flagMain = false;
		AbstractApplicationBase.flagSecond = false;
		AbstractApplicationBase.flagEighth = false;
		AbstractApplicationBase.flagSeventh = false;
		AbstractApplicationBase.flagNinth = false;
		AbstractApplicationBase.flagThird = false;
		AbstractApplicationBase.flagTenth = false;
		AbstractApplicationBase.flagEleventh = false;
		AbstractApplicationBase.flagTwelfth = false;

		int i1;
		for (i1 = 0; i1 < 20; ++i1) {
			AbstractApplicationBase.slotFlags[i1] = false;
		}

		for (i1 = 0; i1 < 20; ++i1) {
			AbstractApplicationBase.altSlotFlags[i1] = false;
		}

		AbstractApplicationBase.tvSyncState = 0;
		AbstractApplicationBase.radioSyncState = 0;
		AbstractApplicationBase.magazineSyncState = 0;
		AbstractApplicationBase.internetSyncState = 0;
		AbstractApplicationBase.counterE = 0;
		SeenMessageStore.getInstance().clear();
		AbstractApplicationBase.counterF = 0;
	}

	/**
	 * Clears flag 2 and rewinds info paging, so the info list reloads from its first range.
	 */
	public final void clearInfoFlag() {
		AbstractApplicationBase.setFlag(2, false);
		this.resetPageState(2);
	}

	/**
	 * Ids 100-119 go to slotFlags and 20-39 to altSlotFlags. Ids 1-3 and 7-12 go to named fields.
	 * Any other id, for example 4, 40 or 120, is ignored without error.
	 */
	public static void setFlag(int flagId, boolean flag) {
		if (100 <= flagId && flagId < 120) {
			AbstractApplicationBase.slotFlags[flagId - 100] = flag;
		} else if (20 <= flagId && flagId < 40) {
			AbstractApplicationBase.altSlotFlags[flagId - 20] = flag;
		} else {
			switch (flagId) {
			case 1:
				AbstractApplicationBase.flagMain = flag;
				break;
			case 2:
				AbstractApplicationBase.flagSecond = flag;
				break;
			case 3:
				AbstractApplicationBase.flagThird = flag;
				break;
			// The default label sits in the middle of the switch, but Java matches by value and
			// not by position, so cases 7-12 still reach their own branches.
			default:
				break;
			case 7:
				AbstractApplicationBase.flagSeventh = flag;
				break;
			case 8:
				AbstractApplicationBase.flagEighth = flag;
				break;
			case 9:
				AbstractApplicationBase.flagNinth = flag;
				break;
			case 10:
				AbstractApplicationBase.flagTenth = flag;
				break;
			case 11:
				AbstractApplicationBase.flagEleventh = flag;
				break;
			case 12:
				AbstractApplicationBase.flagTwelfth = flag;
			}
		}
	}

	/**
	 * Uses the same id routing as setFlag; an id with no storage, such as 5, returns false.
	 */
	public static boolean getFlag(int flagId) {
		boolean result = false;

		if (100 <= flagId && flagId < 120) {
			result = AbstractApplicationBase.slotFlags[flagId - 100];
		} else if (20 <= flagId && flagId < 40) {
			result = AbstractApplicationBase.altSlotFlags[flagId - 20];
		} else {
			switch (flagId) {
			case 1:
				result = AbstractApplicationBase.flagMain;
				break;

			case 2:
				result = AbstractApplicationBase.flagSecond;
				break;

			case 3:
				result = AbstractApplicationBase.flagThird;
				break;

			case 7:
				result = AbstractApplicationBase.flagSeventh;
				break;

			case 8:
				result = AbstractApplicationBase.flagEighth;
				break;

			case 9:
				result = AbstractApplicationBase.flagNinth;
				break;

			case 10:
				result = AbstractApplicationBase.flagTenth;
				break;

			case 11:
				result = AbstractApplicationBase.flagEleventh;
				break;

			case 12:
				result = AbstractApplicationBase.flagTwelfth;
				break;
			}
		}

		return result;
	}

	/**
	 * Takes a raw array index 0-19, not a flag id, so getSlotFlag(5) equals getFlag(105); an index
	 * outside 0-19 throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean getSlotFlag(int index) {
		return AbstractApplicationBase.slotFlags[index];
	}

	public static boolean isFlagSecond() {
		return AbstractApplicationBase.flagSecond;
	}

	/**
	 * launchState is 0 after onCreate or resetAll and 1 after this call; nothing in this class
	 * sets another value.
	 */
	public final void markLaunched() {
		this.launchState = 1;
	}

	public static boolean isFlagMain() {
		return AbstractApplicationBase.flagMain;
	}

	public final long getLastUpdate() {
		return this.lastUpdate;
	}

	public final int getLaunchState() {
		return this.launchState;
	}

	public final int getCurrentPage() {
		return this.currentPage;
	}

	public final void setCurrentPage(int page) {
		this.currentPage = page;
	}

	public final int getListOffset() {
		return this.listOffset;
	}

	public final void setListOffset(int offset) {
		this.listOffset = offset;
	}

	public final void setLastUpdate(long time) {
		this.lastUpdate = time;
	}

	public final int getSortMode() {
		return this.sortMode;
	}

	public final void setSortMode(int mode) {
		this.sortMode = mode;
	}

	public final void setCacheTime(long time) {
		this.cacheTime = time;
	}

	/**
	 * Null input returns null. Each entity is swapped for its character, and "&#8232;" is removed
	 * entirely. The two font markers from string resources are removed as literal text.
	 */
	public final String fixHtmlEntities(String html) {
		if (html != null) {
			return html.replaceAll("&reg;", "\u00ae").replaceAll("&acute;", "\u00b4").replaceAll("&times;", "\u00d7").replaceAll("&forall;", "\u2200")
					.replaceAll("&#12316;", "\u301c").replaceAll("&#8722;", "\u2212").replaceAll("&#8232;", "")
					.replace(this.getString(R.string.replace_font_html_start), "").replace(this.getString(R.string.replace_font_html_end), "");
		} else {
			return null;
		}
	}

	/**
	 * Sections 20-39 restore their PageState, section 2 zeroes itemCount (the next info sync is the
	 * first page's), and any other section does nothing.
	 */
	public final void resetPageState(int section) {
		if (20 <= section && section < 40) {
			this.pageStates[section - 20].reset();
		} else if (section == 2) {
			this.itemCount = 0;
			this.syncMode = 0;
		}
	}

	/**
	 * Sections 20-39 only raise their PageState count and never touch the cursor, so a null cursor
	 * is accepted there. Section 2 stores the cursor's row count as the next info offset and
	 * switches syncMode to 1; a null cursor there throws.
	 */
	public final void countPageLoad(Cursor cursor, int section) {
		if (20 <= section && section < 40) {
			this.pageStates[section - 20].count++;
		} else if (section == 2) {
			this.itemCount = cursor.getCount();
			this.syncMode = 1;
		}
	}

	/**
	 * Sections 20-39 are ready while valid and count < 11. A fresh count is 1, so ten
	 * countPageLoad calls raise it to 11 and the section stops being ready until resetPageState.
	 * Section 2 follows infoEnabled, and any other section is always ready.
	 */
	public final boolean isPageReady(int section) {
		boolean ready = false;
		if (20 <= section && section < 40) {
			PageState state = this.pageStates[section - 20];
			if (state.valid && state.count < 11) {
				ready = true;
			}
		} else {
			ready = (section == 2) ? this.infoEnabled : true;
		}
		return ready;
	}

	/**
	 * Builds the s/e range parameters. Limits are parsed from string resources, so a non-numeric
	 * value throws NumberFormatException, and a null feedType throws NullPointerException. Example
	 * for info with limit 20 and itemCount 20: "&s=20&e=39".
	 */
	public final String buildRangeQuery(String feedType) {
		int start;
		int end;
		String query;
		if (feedType.equals("info")) {
			int limit = Integer.valueOf(this.getString(R.string.info_list_limit)).intValue();
			start = this.itemCount;
			end = limit + start - 1;
			query = "&s=" + this.itemCount + "&e=" + Integer.toString(end);
			return query;
		} else if (feedType.equals("bbs")) {
			// Page-based range: with currentPage 2 and pageSize 10, start = 10 and end = 19,
			// giving "&s=10&e=19".
			int pageSize = Integer.valueOf(this.getString(R.string.bbs_list_limit));
			start = (this.currentPage - 1) * pageSize;
			end = pageSize * this.currentPage - 1;
			query = "&s=" + start + "&e=" + end;
			return query;
		} else {
			int pageSize = Integer.valueOf(this.getString(R.string.bbs_list_limit));
			start = (this.currentPage - 1) * pageSize;
			end = pageSize * this.currentPage - 1;
			query = "&s=" + start + "&e=" + end;
			return query;
		}
	}
}
