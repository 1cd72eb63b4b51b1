/*
 * Base screen for a "more" list whose entries are built by addItem from string resource names and
 * kept in items. Each entry's type string picks its intent and how it is launched. onListItemClick
 * looks up the entry by the clicked row's position, so items must be in the same order as the
 * adapter's rows. The layout comes from getLayoutId, and loadData runs before the cursor is
 * queried.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.activity.ArtistPreferenceActivity;
import jp.co.cyrenia.artist.uverworld.activity.Blog1Activity;
import jp.co.cyrenia.artist.uverworld.activity.CopyrightActivity;
import jp.co.cyrenia.artist.uverworld.activity.MenuIntentUtil;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.c2dm.PushHelper;
import jp.co.cyrenia.lib.image.DialogHelper;

/**
 * @see BaseListActivity
 */
abstract public class AbstractMoreListActivityBase extends BaseListActivity {
	/** 見出し */
	protected String title = null;
	/** 見出しを促すプログレスバー */
	protected ProgressBar progressBar = null;
	protected final static String[] columns = {
			"_id",
			"title",
			"intent"
	};
	protected final List items = new ArrayList();
	/**
	 * モアリストの項目を追加する
	 * @param id
	 * @param stitle
	 * @param stype
	 * @param svalue
	 */
	protected final void addItem(final int id, final String stitle, final String stype, final String svalue) {
		MoreListItem item = new MoreListItem(this);
		item.itemId = id;
		item.title = getString(ArtistResources.getStringId(stitle, this));
		String type = getString(ArtistResources.getStringId(stype, this));
		String value = getString(ArtistResources.getStringId(svalue, this));

		if (type.equals("web")) {
			String url = value;
			Intent intent = MenuIntentUtil.createMenuIntent(this, getMenuConfig().getCode(), url, true);
			item.type = LaunchMode.activity;
			item.intent = intent;
		} else if (type.equals("web_external")) {
			String url = value;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			item.intent = intent;
			item.type = LaunchMode.web_external;
		} else if (type.equals("copyright")) {
			Intent intent = new Intent(this, CopyrightActivity.class);
			item.intent = intent;
			item.type = LaunchMode.activity;
		} else if (type.equals("configuration")) {
			if (PushHelper.isPushEnabled(this)) {
				// 端末がプッシュに対応していなければ項目を表示しない
				Intent intent = new Intent(this, ArtistPreferenceActivity.class);
				item.intent = intent;
				item.type = LaunchMode.activity_noresult;
			} else {
				// A null item makes the check below skip the add, so the list gets no entry for
				// it.
				item = null; // Activityが呼び出し不可
			}
		} else if (type.equals("blogview")) {
			Intent intent = new Intent(this, Blog1Activity.class);
			item.intent = intent;
			item.type = LaunchMode.activity;
		} else {
			return;
		}
		if (item != null) {
			// Every added intent gets FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance of the
			// target is brought forward instead of a new one being started.
			item.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			items.add(item);
		}
	}
	/**
	 * カーソルを生成する
	 * @return
	 */
	protected abstract Cursor queryCursor();

	/**
	 * アダプタを生成する
	 * @param cursor
	 * @return
	 */
	protected abstract ListAdapter createAdapter(Cursor cursor);

	/**
	 * データをロードする
	 */
	protected abstract void loadData();
	/**
	 * @return configuration
	 */
	protected abstract MenuSection getMenuConfig();
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		loadData();
		Cursor cursor = queryCursor();
		startManagingCursor(cursor);
		setListAdapter(createAdapter(cursor));
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}
	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		MoreListItem item = (MoreListItem)items.get(position);
		if (item != null) {
			// The scroll position is saved before leaving. activity_noresult and web_external use
			// startActivity, activity uses startActivityForResult with request code 0, and all
			// three switch without animation.
			controller.saveScrollPosition();
			if (item.type == LaunchMode.web_external) {
				startActivity(item.intent);
			} else if (item.type == LaunchMode.activity) {
				startActivityForResult(item.intent, 0);
			} else if (item.type == LaunchMode.activity_noresult) {
				startActivity(item.intent);
			}
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * get view id.
	 *
	 * @return
	 */
	protected abstract int getLayoutId();
}
