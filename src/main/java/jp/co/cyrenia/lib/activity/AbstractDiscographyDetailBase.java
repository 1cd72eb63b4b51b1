/*
 * Abstract base for a release-detail screen that pages through a filtered list of discography
 * rows, newest release first, and shows one release at a time with its discs and tracks in an
 * expandable list. onCreate builds the release cursor from the application's saved sort mode and
 * restores the position of the last viewed id. It then queries the disc rows for that release's
 * hinban, hands them to the subclass adapter and starts a background load. showNext and
 * showPrevious switch releases by calling selectItem, startLoad and refreshView in that order,
 * while refreshView alone repaints header fields, buttons and streaming flags from the current
 * discography. Subclasses supply the URIs, views, adapter, per-disc track queries and the handling
 * of a chosen track or video.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.DiscographyDetailAdapter;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.data.Disc;
import jp.co.cyrenia.lib.data.Discography;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.ColorUtils;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.player.MusicContentManager;
import jp.co.cyrenia.lib.player.Player;
import jp.co.cyrenia.lib.provider.DiscColumns;
import jp.co.cyrenia.lib.provider.DiscographyColumns;

/**
 * ディスコグラフィー詳細画面
 */
public abstract class AbstractDiscographyDetailBase extends BaseExpandableListActivity {

	/**
	 * Taken from getApplication() in onCreate and null before that; it stores the saved release id
	 * and fixes HTML entities.
	 */
	protected AbstractApplicationBase app;
	/**
	 * List offset read from the application; the value 2 makes onCreate use the all-releases query
	 * whatever listType holds.
	 */
	private int displayMode;
	/**
	 * Sort mode read from the application: 1 is all releases, 2 singles, 3 albums, 4 videos, and
	 * any other value gets the all-releases query.
	 */
	private int listType;

	/** 表示中の商品情報 */
	protected Discography discography;

	/** 表示中項目 */
	protected int position = -1;

	/** 全リリースリスト */
	Cursor listCursor = null;

	/** 表示中のディスク情報 */
	private Cursor clipCursor = null;

	/** 表示中の型番 */
	protected String currentHinban = null;

	/** ロード中表示 */
	protected ProgressBar loadingBar = null;

	/** 商品情報ロードタスク */
	DiscographyLoadTask loadTask = null;

	/** 商品画像用のタスク */
	private DiscographyCheckTask imageTask = null;

	protected View headerView;

	protected ImageView coverImage;
	protected ImageView placeholderImage;
	protected TextView titleText;
	protected TextView artistText;
	protected TextView priceText;

	protected TextView catalogText;
	protected TextView releaseText;
	protected TextView releaseLabel;
	/** リリース情報 */
	protected TextView infoText;
	protected TextView descriptionText;
	public TextView titleHeader;
	protected WebView notesWebView;
	/**
	 * Id of the shown release: seeded from the application's last update, set by findPosition on a
	 * match, and set by selectItem, which also saves it back.
	 */
	long currentId;
 	protected Button playButton;
	protected Button videoButton;
	protected ImageButton prevButton;
	protected ImageButton nextButton;

	/** 画面ステータス */
	protected int pageState = 1;
	
	/** ストリーミング可否の一覧 */
	public ArrayList streamingFlags = new ArrayList();
	public ProgressBar progressBar;
	/**
	 * Reset to 0 on every page switch.
	 */
	protected int scrollOffset = 0;
	/**
	 * Set to the streaming header string when a video track is clicked.
	 */
	public String headerTitle;

	/**
	 * Created with the activity, so its posts run on the activity's thread.
	 */
	protected Handler handler = new Handler();
	/**
	 * Registered on the release list URI in onCreate and unregistered in onDestroy.
	 */
	private DiscographyObserver contentObserver;
	/** リストのアダプタ */
	DiscographyDetailAdapter adapter;

	/** 電話関連 */
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	/**
	 * Set to DATA_DISCONNECTED right after listening starts in onCreate.
	 */
	int phoneState;

	public AbstractDiscographyDetailBase() {
		currentHinban = null;

		// Made here, before onCreate, so that onCreate registers and onDestroy unregisters the
		// same instance.
		phoneListener = new DetailConnectionStateListener(this);
	}

	/**
	 * URIを返す
	 * @return URI
	 */
	protected abstract Uri getDiscUri();

	/**
	 * 商品一覧のURI
	 * @return 商品一覧のURI
	 */
	protected abstract Uri getClipUri();

	/**
	 * ディスク情報のURI
	 * @return ディスク情報のURI
	 */
	protected abstract Uri getContentUri();

	/**
	 * ロードタスクに渡すキー
	 * @return キー
	 */
	protected abstract String getHinbanKey();

	/**
	 * 楽曲クリック時の処理
	 * @param type 種別
	 * @param clip 楽曲情報
	 */
	protected abstract void onClipSelected(String type, Clip clip);

	/**
	 * 動画選択時の処理
	 * @param videoUrl 動画のURL
	 * @param videoType 動画のタイプ
	 */
	protected abstract void onVideoSelected(String videoUrl, String videoType);

	/**
	 * アダプタの作成
	 * @param clipCursor ディスク情報のカーソル
	 * @return アダプタ
	 */
	protected abstract DiscographyDetailAdapter createAdapter(Cursor clipCursor);

	/**
	 * 楽曲リスト用カーソルの取得
	 * @param diskCursor ディスク情報のカーソル(親)
	 * @return 楽曲リスト用カーソル
	 */
	protected abstract Cursor queryClipsFor(Cursor diskCursor);

	/**
	 * データを読み込む
	 */
	protected abstract void loadData();

	/**
	 * The order matters: the abstract view setup must assign prevButton and nextButton before
	 * their listeners are attached, and listCursor must exist before findPosition and
	 * discographyAt read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int type;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discography_detail);
		initViews();
		loadData();
		setupListeners();

		prevButton.setOnClickListener(new DetailButtonOneListener(this));
		nextButton.setOnClickListener(new DetailButtonTwoListener(this));
		bindControls();

		Cursor cursor;
		app = (AbstractApplicationBase) getApplication();
		currentId = app.getLastUpdate();

		listType = app.getSortMode();
		displayMode = app.getListOffset();

		if (displayMode == 2){
			type = 1;
		} else {
			type = listType;
		}

		// Each branch filters getClipUri rows by kubun and sorts them newest release first; an
		// unknown type falls to the unfiltered query.
		switch (type) {
			case 1: // 全てのリリースを表示
			default:
				cursor = getContentResolver().query(getClipUri(), DiscographyColumns.columns, null, null, "release desc");
				break;
			case 2: // シングルのみ表示
				cursor = getContentResolver().query(getClipUri(), DiscographyColumns.columns, "kubun=?",
						new String[]{"single"}, "release desc");
				break;
			case 3: // アルバムのみ表示
				cursor = getContentResolver().query(getClipUri(), DiscographyColumns.columns,
						"kubun=? or kubun=?",
						new String[]{"album", "SA-CD"}, "release desc");
				break;
			case 4: // ビデオのみ表示
				String[] kubun = { "DVD", "VHS", "UMD", "BD" };
				cursor = getContentResolver().query(getClipUri(), DiscographyColumns.columns,
						"kubun=? or kubun=? or kubun=? or kubun=?",
						kubun, "release desc");
				break;
		}

		listCursor = cursor;
		// If the remembered id is not in the filtered list, position falls back to the first row.
		position = findPosition(currentId);
		if (position >= listCursor.getCount()) {
			position = 0;
		}
		// discographyAt returns null for an empty list, and the null checks below and in
		// refreshView cover that case.
		discography = discographyAt(position);

		// リストデータの取得と表示
		clipCursor = queryClips(discography != null ? discography.hinban : "");
		adapter = createAdapter(clipCursor);

		// syncPlayer runs before setListAdapter so the playing song is already marked on the new
		// adapter when it is shown.
		syncPlayer();
		setListAdapter(adapter);

		// オブザーバを設定
		contentObserver = new DiscographyObserver(this, new Handler());
		// With descendants set to true, changes under any sub-URI of the release list also notify
		// the observer.
		getContentResolver().registerContentObserver(getClipUri(), true, contentObserver);

		if (discography != null) {
			startLoad(discography.hinban);
		}

		final ExpandableListView elv = getExpandableListView();
		elv.setGroupIndicator(null);

		// Data-connection changes are watched from here until onDestroy stops the listener.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		phoneState = TelephonyManager.DATA_DISCONNECTED;
	}

	protected abstract void initViews();
	protected abstract void bindControls();
	protected abstract void setupListeners();

	/**
	 * Scans listCursor from the first row and returns the row index of the matching id, leaving
	 * the cursor there. Without a match the loop runs past the end, so with 5 rows getPosition
	 * returns 5, which the caller must treat as out of range. The method is synchronized on the
	 * activity, like startLoad, showNext and showPrevious.
	 */
	synchronized int findPosition(long id) {
		if (listCursor == null) return -1;

		if (listCursor.moveToFirst()) {
			do {
				long listId = listCursor.getLong(0);
				if (id == listId) {
					currentId = id;
					break;
				}
			} while (listCursor.moveToNext());
		}

		// listCursorのposition
		return listCursor.getPosition();
	}

	/**
	 * 型番に対応するディスク情報を取得する
	 * @param hinban 型番
	 * @return ディスク情報のカーソル
	 */
	private Cursor queryClips(String hinban) {
		// Returns the disc rows for one hinban ordered by disc_no ascending; the caller owns the
		// cursor and must close it.
		Uri uri = getContentUri();
 		Cursor cursor = getContentResolver().query(uri, DiscColumns.columns, "hinban=?", new String[]{ hinban }, "disc_no asc");
 		return cursor;
	}

	/**
	 * Moves listCursor to the index and copies that row into a new Discography; an index below 0,
	 * or at or past the count, gives null instead of moving the cursor.
	 */
	private Discography discographyAt(int position) {
		Discography discography = null;
		if (position >= 0 && position < listCursor.getCount()) {
			listCursor.moveToPosition(position);
			discography = new Discography();
			discography.readFromCursor(listCursor);
		}
		return discography;
	}

	/**
	 * リストの表示を更新する
	 * @param position リリースリスト上の表示位置
	 */
	void selectItem(int position) {

		// position must lie inside the list, because a null result is dereferenced on the next
		// line. Saving the id through setLastUpdate lets the next onCreate reopen at this release.
		discography = discographyAt(position);
		currentId = discography.id;
		app.setLastUpdate(currentId);

		// リストデータの取得と表示
		if (clipCursor != null) {
			// The old disc cursor is closed before it is replaced, because the adapter it backed
			// is discarded.
			clipCursor.close();
			clipCursor = null;
		}

		clipCursor = queryClips(discography.hinban);

		adapter = createAdapter(clipCursor);

		syncPlayer();
		setListAdapter(adapter);
	}

	private synchronized void startLoad(String hinban) {
		// Only one load task exists at a time: an unfinished previous task is cancelled with
		// interruption and dropped before a new one starts for the hinban with the subclass key.
		if (loadTask != null) {
			if (!AsyncTask.Status.FINISHED.equals(loadTask.getStatus())) {
				loadTask.cancel(true);
			}
			loadTask = null;
		}

		loadTask = new DiscographyLoadTask(this, getApplicationContext(), getHinbanKey());
		loadTask.execute(new String[] { hinban });
	}

	/**
	 * ストリーミング配信可否を取得する
	 */
	private void loadStreamingFlags() {
		// Walks every disc row in clipCursor and every track that queryClipsFor returns for it,
		// adding one Boolean per track in disc-then-track order, so index n matches the n-th track
		// across all discs. A track counts when its video flag is 1, or failing that when its
		// audio flag is 1; video 0 with audio 1 gives true. Both flags must parse as integers, and
		// clipCursor must be non-null.
		String value;
		streamingFlags.clear();
		Cursor ca = clipCursor;
		ca.moveToFirst();
		Clip clip = new Clip();
		for (int i=0; i<ca.getCount(); i++){
			Cursor cursor = queryClipsFor(ca);
			cursor.moveToFirst();
			for (int j=0; j<cursor.getCount(); j++){
				clip.readFromCursor(cursor);
				if (Integer.parseInt(clip.videoFlag) == 1) {
					value = clip.videoFlag;
				} else {
					value = clip.audioFlag;
				}
				streamingFlags.add(Integer.parseInt(value)== 1 ? true : false);
				cursor.moveToNext();
			}
			cursor.close();
			ca.moveToNext();
		}
	}

	/**
	 * 画面表示を更新する
	 */
	final void refreshView() {
		// Every group is expanded so the tracks of all discs stay visible.
		int groupCount = adapter.getGroupCount();
		ExpandableListView elv = getExpandableListView();
		for (int i = 0; i < groupCount; i++) {
			if (!elv.isGroupExpanded(i)) {
				elv.expandGroup(i);
			}
		}

		// Looked up again on every call, because showNext and showPrevious set notesWebView to
		// null before calling here.
		notesWebView = (WebView) headerView.findViewById(R.id.detail2);
		notesWebView.setBackgroundColor(Color.parseColor("#00000000"));

		if (discography == null) {
			titleText.setText("");
			artistText.setText("");
			priceText.setText("");
			catalogText.setText("");
			releaseText.setText("");
			releaseLabel.setVisibility(View.GONE);

			// 商品画像
			placeholderImage.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);

			videoButton.setVisibility(View.GONE);

			playButton.setVisibility(View.GONE);
		} else {
			// 商品情報
			titleText.setText(discography.title);
			artistText.setText(discography.artDir);
			
			Resources res = getResources();
			
			// The price is parsed as an integer and formatted with Japanese grouping, so "3000"
			// becomes "3,000"; a non-numeric price throws NumberFormatException. The yen and tax
			// labels follow the price's visibility.
			NumberFormat nf = NumberFormat.getIntegerInstance(Locale.JAPAN);
			if ( !TextUtils.isEmpty (discography.price) ) {
				priceText.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.yenText)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.taxText)).setVisibility(View.VISIBLE);
				String temp = nf.format( Integer.parseInt(discography.price));
				priceText.setText( temp );
			} else {
				priceText.setVisibility(View.GONE);
				((TextView)findViewById(R.id.yenText)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.taxText)).setVisibility(View.GONE);
			}

			// For this kubun value the catalog number is hidden and infoText loses its 5-pixel
			// left padding.
			if (discography.kubun != null && (discography.kubun.equals("配信限定"))) {
				catalogText.setVisibility(View.GONE);
				infoText.setPadding(0, 0, 0, 0);
			} else {
				infoText.setPadding(5, 0, 0, 0);
				catalogText.setVisibility(View.VISIBLE);
				catalogText.setText(discography.hinban);
			}

			String selection = "hinban=?";
			String hinban = discography.hinban;
			String[] selArgs = new String[] { hinban };
			// Reads the last disc row returned for the hinban, with no sort order given. Disc
			// number 1 hides the release code, and any other number, such as 2, shows that disc's
			// product code.
			Cursor ca = getContentResolver().query(getContentUri(), DiscColumns.columns, selection, selArgs, null);
			Disc disc = new Disc();
			if (ca.moveToLast()) {
				disc.readFromCursor(ca);
 			}
			ca.close();

 			if (disc.discNo != null){
				if (Integer.parseInt(disc.discNo) == 1){
					releaseText.setVisibility(View.GONE);
					releaseLabel.setVisibility(View.GONE);
				} else {
					releaseLabel.setVisibility(View.VISIBLE);
					releaseText.setVisibility(View.VISIBLE);
					releaseText.setText(disc.discProductCode);
				}
			} else {
				releaseText.setVisibility(View.GONE);
			}

 			infoText.setText(discography.kubun);
			// A jacket that fails to decode shows the placeholder and restarts the image task,
			// cancelling one that is still running; on success the file is decoded a second time
			// for display.
			if (BitmapFactory.decodeFile(discography.jacketPath) == null) {
				placeholderImage.setVisibility(View.VISIBLE);
				coverImage.setVisibility(View.INVISIBLE);
				if (imageTask != null) {
					if(!AsyncTask.Status.FINISHED.equals(imageTask.getStatus())){
						imageTask.cancel(true);
					}
					imageTask = null;
				}
				imageTask = new DiscographyCheckTask(this);
				imageTask.execute();
			} else {
				coverImage.setImageBitmap(BitmapFactory.decodeFile(discography.jacketPath));
				placeholderImage.setVisibility(View.GONE);
				coverImage.setVisibility(View.VISIBLE);
			}
			
			// リンクボタンの設定
			String videoUrl;
			// The link button appears only when onlineshop is non-empty.
			if ((videoUrl = discography.onlineshop) != null &&  !TextUtils.isEmpty (videoUrl) ) {
				videoButton.setVisibility(View.VISIBLE);
				videoButton.setOnClickListener(new DetailLinkClickListener(this));
			} else {
				videoButton.setVisibility(View.INVISIBLE);
			}

			// 再生ボタンの設定
			String[] trackData = { "", "" };
			if ( discography.moraTouchUrl != null  && !"".equals(discography.moraTouchUrl)){
				trackData[0] = discography.moraTouchUrl;
			}
			if ( discography.recochokuUrl != null  && !"".equals(discography.recochokuUrl)){
				trackData[1] = discography.recochokuUrl;
			}
			
			// カーソルを順に処理して、最初に見つかった値を設定する
			if ("".equals(trackData[0]) || "".equals(trackData[1])){
				Cursor ca2 = queryClips(discography.hinban); // リリース
				if (ca2 != null && ca2.getCount() > 0) {
					ca2.moveToFirst();
					Clip clip = new Clip();
					do {
						Cursor cu2 = queryClipsFor(ca2); // 楽曲
						if ( cu2 != null && cu2.getCount() > 0) {
							cu2.moveToFirst();
							do {
								clip.clear();
								clip.readFromCursor(cu2);
								if (clip.moraTouchUrl != null && !"".equals(clip.moraTouchUrl) && "".equals(trackData[0])) {
									trackData[0] = clip.moraTouchUrl;
								}
								if (clip.recochokuUrl != null && !"".equals(clip.recochokuUrl) && "".equals(trackData[1])) {
									trackData[1] = clip.recochokuUrl;
								}
								if (!"".equals(trackData[0]) && !"".equals(trackData[1])) break;
							} while (cu2.moveToNext());
						}
						if (cu2 != null) cu2.close();
					} while (ca2.moveToNext());
				}
				if (ca2 != null) ca2.close();
			}

			// The play button shows if at least one URL was found, and its listener receives both
			// slots, one of which may be empty.
			if ("".equals(trackData[0]) && "".equals(trackData[1])) {
				playButton.setVisibility(View.INVISIBLE);
			} else {
				playButton.setVisibility(View.VISIBLE);
				playButton.setOnClickListener(new DetailPairClickListener(this, trackData));
			}
			
			// There are three cases: with no comment and no tieup, both views are hidden; with
			// only a comment, it goes to the TextView with <br> turned into newlines; with a
			// tieup, it also renders as HTML in the WebView, and a null comment first becomes an
			// empty string.
			if (TextUtils.isEmpty(discography.comment) && TextUtils.isEmpty(discography.tieup)) {
				descriptionText.setVisibility(View.GONE);
				notesWebView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(discography.tieup)) {
				descriptionText.setVisibility(View.VISIBLE);
				discography.comment = discography.comment.replaceAll("<br>", "\n");
				descriptionText.setText(app.fixHtmlEntities(discography.comment));
				notesWebView.setVisibility(View.GONE);

			} else {
				descriptionText.setVisibility(View.VISIBLE);
				notesWebView.setVisibility(View.VISIBLE);

				if (discography.comment == null) {
					discography.comment = "";
				}
				discography.comment = discography.comment.replaceAll("<br>", "\n");
				descriptionText.setText(app.fixHtmlEntities(discography.comment));

				// 改行コードを<br>に変換
				String html = discography.tieup.replaceAll("\r\n", "<br>").replaceAll("[\n|\r]", "<br>");
				html = app.fixHtmlEntities(html);
				{	// ＨＴＭＬとして表示する
					// テーマ設定の準備（テキストのCSS
					String textColor = ColorUtils.toHexColor(res.getColor(R.color.text_sub));
					String textFont = res.getString(R.string.webview_text_font);
					String cssText = "div.notedesign p{font-family:" + textFont + ";color:" + textColor + ";padding:0 3 0 3;margin:0 0 0 0;}";
					cssText += " a{font-family:" + textFont + ";color:" + textColor + ";}";
					
					// HTMLヘッダーの用意
					String head   = "<HTML><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style type='text/css'>" + cssText + "</style></head>";
					String header = head;
					header += "<BODY style=''>";
					header += "<div class='notedesign'>";
					header += "<p>";
					
					// HTMLフッター
					String footer = "</p></div></body></html>";
					// The tieup ends up inside one paragraph of a div styled by the CSS above,
					// which uses the text_sub colour and the configured font.
					html = header + html + footer;
				}
				{	// 共通設定
					WebSettings webSettings = notesWebView.getSettings();
					// Caching is off and the base URL is null; the font-size string resource must
					// parse as an integer.
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					webSettings.setDefaultFontSize(Integer.valueOf(getString(R.string.disco_footer_text_fontsize)));
					notesWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				}
			}
		}

		// prev hides at the first row and next at the last, so with 5 rows, position 4 shows only
		// prev.
		if (position <= 0) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}

		int last = listCursor.getCount() - 1;
		if (position < last) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}

		// Rebuilt on every refresh from the current clipCursor.
		loadStreamingFlags();
	}

	/**
	 * 次項目の商品情報をロードする
	 */
	final synchronized void showNext() {
		// position is incremented in place before selectItem; then the load starts for the new
		// hinban and the view is repainted, and at the last row nothing happens. The WebView is
		// blanked and dropped so that refreshView fetches it again.
		int last = listCursor.getCount() - 1;
		if (position < last) {
			selectItem(++position);
			startLoad(discography.hinban);
			scrollOffset = 0;
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			if (notesWebView != null) {
				notesWebView.loadUrl("");
				notesWebView = null;
			}
			refreshView();
		}
	}

	/**
	 * 前項目の商品情報をロードする
	 */
	final synchronized void showPrevious() {
		// Mirrors showNext, moving back one row; at row 0 nothing happens.
		if (position > 0) {
			selectItem(--position);
			startLoad(discography.hinban);
			scrollOffset = 0;
			progressBar.setVisibility( View.VISIBLE );
			progressBar.setIndeterminate(true);
			if (notesWebView != null) {
				notesWebView.loadUrl("");
				notesWebView = null;
			}
			refreshView();
		}
	}

	final void syncPlayer() {
		// Does nothing until helper and its player exist; otherwise it marks the player's current
		// song in the adapter, if one is set.
		if (helper == null || helper.player == null) {
			return;
		}
		Song song = helper.player.getCurrentSong();
		
		if(adapter != null) {
			adapter.setSelectedSong(song);
		}
	}

	@Override
	public final void onStateChanged(Player player, final Song song) {
		// Posting defers the refresh to the handler's thread, so a player state change never
		// touches views from the thread that reported it.
		handler.post(new DiscographyRefresher(this));
	}

	/**
	 * 子要素が選択された時の動作
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// 押したボタンがどの子要素のものなのかを判断
		Object obj = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		// Each child is a cursor on a track row. A video flag of 1 builds a streaming URL and
		// passes the clip to onClipSelected as "video"; failing that, an audio flag of 1 plays the
		// track through the player by contentId and trackNo; any other values do nothing before
		// the base handler runs.
		pageState = 1;

		if (obj != null) {
			Clip clip = new Clip();
			clip.readFromCursor((Cursor) obj);
			if (Integer.parseInt(clip.videoFlag) == 1) {
				headerTitle = getString(R.string.disco_streaming_header);
				clip.videoUrl = ArtistUtils.buildStreamingUrl(clip.trackNo, clip.contentId, true, false);
				onClipSelected("video", clip);
			} else {
				if (Integer.parseInt(clip.audioFlag) == 1) {
					MusicContentManager.DiscoSong ds = new MusicContentManager(this).new DiscoSong();
					ds.discHinban = clip.contentId;
					ds.trackNo = clip.trackNo;
					ds.title = clip.title;
					helper.player.play(ds);
				}
			}
		}
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		// With pageState 1, the disco_cover image is shown while the screen is paused, and
		// onResume hides it again before repainting.
		if ( pageState == 1){
			ImageView entryview = (ImageView)findViewById(R.id.disco_cover);
			entryview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		ImageView adview  = (ImageView)findViewById(R.id.disco_cover);
		adview.setVisibility(View.INVISIBLE);

		refreshView();
	}

	@Override
	protected Dialog onCreateDialog(int errorId) {
		return DialogHelper.createErrorDialog(this, errorId, null);
	}

	/**
	 * 商品画像が読めなければ、取得タスクが動いていない時に限り取得し直す
	 * @param path 商品画像の保存先
	 */
	final void ensureImage(String path) {
		// Unlike refreshView, this never cancels a running image task; it only starts one when
		// none is running.
		if (BitmapFactory.decodeFile(path) == null
				&& (imageTask == null || AsyncTask.Status.FINISHED.equals(imageTask.getStatus()))) {
			imageTask = new DiscographyCheckTask(this);
			imageTask.execute();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate acquired: the observer, both cursors, the load task and the
		// telephony listener.
		this.getContentResolver().unregisterContentObserver(contentObserver);
		if (listCursor != null) {
			listCursor.close();
			listCursor = null;
		}
		if (clipCursor != null) {
			clipCursor.close();
			clipCursor = null;
		}
		if (loadTask != null) {
			if (!AsyncTask.Status.FINISHED.equals(loadTask.getStatus())) {
				loadTask.cancel(true);
			}
			loadTask = null;
		}
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		telephonyManager= null;
		phoneListener = null;
	}
}
