/*
 * Songs screen on top of AbstractSongsActivityBase. queryCursor loads all songs, showCursor puts
 * that one cursor behind both the song list and the cover-flow gallery, and setupAdapter empties
 * the per-package lists. Picking a cover, or asking for the current song, moves the list by
 * walking that cursor to the first matching row.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractSongsActivityBase;
import jp.co.cyrenia.lib.activity.SectionType;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.SyncState;
import jp.co.cyrenia.lib.player.Player;

/**
 * 楽曲一覧画面。上にパッケージのジャケット(カバーフロー)、下に曲の一覧を表示し、曲を押すとプレイヤーで再生する。
 */
public class SongsActivity extends AbstractSongsActivityBase {

	static final Object lock = new Object();

	/**
	 * Columns 1 to 4 and 11, 12 are read by position (CoverFlowAdapter, SongsAdapter), the others
	 * by name. Rows of one package must follow each other, so the query orders by disc_hinban.
	 */
	private static final String[] COLUMNS = {
		"_id", "disc_hinban", "art_ja", "package_title_ja", "title_ja", "track_no", "audition",
		"pc_sound_mora_touch", "pc_sound_recochoku", "release", "hinban", "jacket", "local_jacket"
	};

	Gallery coverFlow;
	TextView packageTitleView;
	Handler handler4 = new Handler();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/** ダウンロード中のジャケット(リモートURL) */
	final ArrayList pendingItems = new ArrayList();
	/** パッケージごとのジャケットの保存先 */
	final ArrayList artistNames = new ArrayList();
	/** パッケージごとのジャケットのURL */
	final ArrayList titles = new ArrayList();
	/**
	 * hinbans and packageNames are indexed by cover-flow position: selectSpinnerItem shows
	 * packageNames.get(i) and searches for hinbans.get(i), so both lists must stay the same length
	 * and in gallery order.
	 */
	final ArrayList hinbans = new ArrayList();
	final ArrayList packageNames = new ArrayList();

	SongsAdapter songAdapter;
	String moraTitle;
	String recoTitle;
	String dmarketTitle;
	/**
	 * Non-null while a dialog is open. Only onDownloadDialogClosed sets it back to null;
	 * dismissDownloadDialog leaves it set.
	 */
	private Dialog downloadDialog = null;

	/**
	 * Cursorのロード
	 */
	@Override
	protected final Cursor queryCursor() {
		// track_no as the second key puts each package's rows in track order, so the first row
		// selectSpinnerItem reaches for a package is its lowest track number.
		return getContentResolver().query(ArtistPlusProvider.songUri, COLUMNS, null, null, "disc_hinban asc, track_no asc");
	}

	/**
	 * 各種View初期化処理
	 */
	@Override
	protected final void initViews() {
		((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_songs));
		headerProgress = (ProgressBar) findViewById(android.R.attr.theme);
		songsProgress = (ProgressBar) findViewById(R.id.progress_empty);
		listProgress = (ProgressBar) findViewById(R.id.songs_cover_progress);
		emptyText = (TextView) findViewById(R.id.text_empty);
		packageTitleView = (TextView) findViewById(R.id.songs_package_title);
		coverFlow = (Gallery) findViewById(R.id.songs_cover_flow);
		coverFlow.setOnItemSelectedListener(new SongsSpinnerListener(this));
		moraTitle = getString(R.string.link_mora_title);
		recoTitle = getString(R.string.link_reco_title);
		dmarketTitle = getString(R.string.link_dmarket_title);
	}

	/**
	 * 再読込の前に、前回のパッケージ情報を捨てる
	 */
	@Override
	protected final void setupAdapter() {
		artistNames.clear();
		titles.clear();
		hinbans.clear();
		packageNames.clear();
	}

	@Override
	protected final void showCursor(final Cursor cursor) {
		songAdapter = new SongsAdapter(this, this, cursor);
		// songAdapter keeps the concrete type for setPlayingSong and getCursor; adapter is the
		// base class's field for the same object.
		adapter = songAdapter;
		// Marks the playing song before setListAdapter, so the list shows the mark from its first
		// draw.
		highlightPlayingSong();
		setListAdapter(songAdapter);
		final CoverFlowAdapter covers = new CoverFlowAdapter(this, this);
		covers.populateFromCursor(cursor);
		coverFlow.setAdapter(covers);
	}

	/**
	 * 曲を押すとプレイヤーで再生する
	 */
	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// The song comes from the clicked row's tag_song tag, not from position or id.
		controller.player.play((Song) v.getTag(R.string.tag_song));
	}

	/**
	 * プレイヤーサービスに接続した時、曲リストの読み込み状況を表示する。読み込み済みなら一覧を出す。
	 */
	public final void onPlayerStateChanged() {
		final SyncState state = controller.player.getLoadStatus();
		if (state == SyncState.connecting) {
			showLoading();
		} else if (state == SyncState.error) {
			// On error the section is reloaded through onRefresh instead of being shown as
			// finished.
			onRefresh(SectionType.songs);
		} else {
			// Any other state, null included, counts as loaded.
			onLoadFinished(SectionType.songs);
		}
	}

	@Override
	public final void onStateChanged(final Player player, final Song song) {
		// Player events arrive off the main thread; the rows are redrawn there.
		if (handler != null) {
			// Nothing is posted while handler is null, so a change in that window does not redraw
			// the rows.
			handler.post(new NotifySongsTask(this));
		}
	}

	/**
	 * 再生中の曲を一覧で強調する
	 */
	final void highlightPlayingSong() {
		if (songAdapter != null) {
			songAdapter.setPlayingSong(controller.player.getCurrentSong());
		}
	}

	/**
	 * 再生中の曲の行までスクロールする
	 */
	public final void scrollToCurrentSong() {
		final Song song = controller.player.getCurrentSong();
		final Cursor cursor = songAdapter == null ? null : songAdapter.getCursor();
		// Leaves the list where it is when nothing is playing, there is no adapter yet, or the
		// cursor has no rows.
		if (song == null || cursor == null || !cursor.moveToFirst()) {
			return;
		}
		do {
			// Column 1 is disc_hinban and column 5 is track_no. For example, a song with
			// discHinban A and trackNo 3 selects the first row holding A and 3; with no such row
			// the list does not move.
			if (song.discHinban.equals(cursor.getString(1)) && song.trackNo == cursor.getInt(5)) {
				getListView().setSelection(cursor.getPosition());
				return;
			}
		} while (cursor.moveToNext());
	}

	/**
	 * カバーフローで選ばれたパッケージの名前を出し、その最初の曲までスクロールする
	 */
	final void selectSpinnerItem(final int position) {
		// position indexes packageNames and hinbans, so it must be below their size or get throws
		// IndexOutOfBoundsException; songAdapter must already have been set by showCursor.
		packageTitleView.setText((String) packageNames.get(position));
		final Cursor cursor = songAdapter.getCursor();
		if (cursor.moveToFirst()) {
			do {
				if (hinbans.get(position).equals(cursor.getString(1))) {
					getListView().setSelection(cursor.getPosition());
					return;
				}
			} while (cursor.moveToNext());
		}
	}

	/**
	 * 購入サイトの選択ダイアログ。表示中は次を出さない。
	 */
	final void showDownloadDialog(final String moraUrl, final String recoUrl) {
		if (null == downloadDialog) {
			final ArrayAdapter<String> downloadAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
			// A site is listed only when its URL is non-null and non-empty; with neither, the
			// dialog opens with an empty list.
			if (null != moraUrl && !"".equals(moraUrl)) {
				downloadAdapter.add(moraTitle);
			}
			if (null != recoUrl && !"".equals(recoUrl)) {
				downloadAdapter.add(recoTitle);
			}
			// The click listener gets the same adapter and both URLs, since which rows exist
			// depends on which URLs were present.
			downloadDialog = new AlertDialog.Builder(this).setTitle("ダウンロード").setAdapter(downloadAdapter, new SongsDialogClickListener(this, downloadAdapter, this, moraUrl, recoUrl)).setOnCancelListener(new SongsCancelListener(this)).create();
			downloadDialog.show();
		}
	}

	final void dismissDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	final void onDownloadDialogClosed() {
		downloadDialog = null;
	}

	/**
	 * ジャケットの無いパッケージの画像
	 */
	final Bitmap getNoImageBitmap() {
		// Decodes and scales on every call, so each call returns a new largeWidth by largeHeight
		// bitmap with filtering on.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.noimage), largeWidth, largeHeight, true);
	}

	/**
	 * ジャケットの読み込み中の画像
	 */
	final Bitmap getNowLoadingBitmap() {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nowloading), largeWidth, largeHeight, true);
	}

	/**
	 * 起動初期処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContent(MenuSection.songs, false);
	}
}
