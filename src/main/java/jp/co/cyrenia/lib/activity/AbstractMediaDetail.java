/*
 * Shows one media entry from a cursor of entries of one media type and lets the user step to
 * neighbouring rows. onCreate reads the entry id and type from the intent and lets the subclass
 * set up its views. It then queries the cursor and looks up the entry's kiji_id. onResume finds
 * the row carrying that kiji_id, and showPosition fills the views from it. showPrevious and
 * showNext move the shared position and cursor together and reload kijiId, so a later onResume
 * finds the same row again; links are turned into CustomURLSpans that open through the app's media
 * menu.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.ColorUtils;

abstract public class AbstractMediaDetail extends BaseActivity {
    /**
     * Spanned.toString drops all markup, so the plain text is copied first. Each URLSpan is then
     * set again at its original start and end offsets, swapped for a CustomURLSpan with the same
     * URL, and each ForegroundColorSpan is set again the same way. No other span type is carried
     * over.
     */
    private SpannableStringBuilder toClickableText(Spanned original) {
    	SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(original.toString());
        URLSpan[] spans = original.getSpans(0, original.length(), URLSpan.class);
        for (int i = 0; i < spans.length; i++) {
        	URLSpan span = spans[i];
        	String url = span.getURL();
        	int start = original.getSpanStart(span);
        	int end = original.getSpanEnd(span);
        	builder.setSpan(new CustomURLSpan(this, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan[] colors = original.getSpans(0, original.length(), ForegroundColorSpan.class);
        for (int i = 0; i < colors.length; i++) {
        	ForegroundColorSpan span = colors[i];
        	int start = original.getSpanStart(span);
        	int end = original.getSpanEnd(span);
        	builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

	private long mediaId;

	private String mediaType;

	protected TextView titleView;

	protected TextView numberView;

	protected TextView artistView;

	protected TextView dateView;

	protected TextView genreView;

	protected TextView summaryView;

	protected TextView linkView;

	private String kijiId;

	/**
	 * 現在カーソルがさしている位置
	 */
	private int position;

	private Cursor cursor = null;

	protected String rangeStart;

	protected String rangeEnd;

	protected ImageButton prevButton;

	protected ImageButton nextButton;

	private AbstractApplicationBase application;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AbstractApplicationBase) getApplication();
		Intent intent = getIntent();
		// A missing _id extra gives 0, which loadKijiId then looks up like any other id.
		mediaId = intent.getLongExtra("_id", 0);
		mediaType = intent.getStringExtra("media_type");

		// レイアウト
		setContentView(R.layout.media_detail);
		// The subclass hooks run in this order before the listeners below; prevButton and
		// nextButton are used right after, so one of these hooks must assign them.
		setMediaType(mediaType);
		bindViews();
		initViews();

		prevButton.setOnClickListener(new MediaDetailFirstClickListener(this));
		nextButton.setOnClickListener(new MediaDetailSecondClickListener(this));
		// データ
		cursor = queryCursor(mediaType);
		startManagingCursor(cursor);
		// 現在のメディアidをキーにkijiIdを取得
		loadKijiId(mediaId);
	}

	@Override
	protected void onDestroy() {
		// カーソルを閉じる
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	protected void onResume() {
		super.onResume();
		// Stays -1 when the cursor is missing or closed, kijiId is null, or no row matches;
		// showPosition then blanks every text view. Example: if the third row's kiji_id equals
		// kijiId, the scan stops there and pos is 2.
		int pos = -1;
		if (cursor != null && !cursor.isClosed()) {
			if (kijiId != null) {
				if (cursor.moveToFirst()) {
					do {
						String id = cursor.getString(cursor.getColumnIndex("kiji_id"));
						if (id.equals(kijiId)) {
							pos = cursor.getPosition();
							break;
						}
					} while (cursor.moveToNext());
				}
			}
		}

		position = pos;
		showPosition(position);
	}
    protected abstract Cursor queryCursor(String mediaType);

	protected abstract void initViews();

	protected abstract void bindViews();

	protected abstract void setMediaType(String mediaType);

	/**
	 * 指定の位置のメデイアを表示する
	 *
	 * @param pos
	 */
	private synchronized void showPosition(final int pos) {
		if (pos < 0) {
			numberView.setText("");
			titleView.setText("");
			artistView.setText("");
			dateView.setText("");
			genreView.setText("");
			summaryView.setText("");
			linkView.setText("");
		} else {
			// Columns are read by index, so queryCursor must return them in this order: 3 credit,
			// 4 and 5 the range, 6 date, 7 genre, 8 summary, 9 link text, 10 link URL.
			cursor.moveToPosition(pos);
			rangeStart = cursor.getString(4);
	        rangeEnd = cursor.getString(5);
			credit = cursor.getString(3);
			date = cursor.getString(6);
			genre = cursor.getString(7);
			genre = application.fixHtmlEntities(genre);
			summary = cursor.getString(8);
			summary = application.fixHtmlEntities(summary);
			// The non-greedy pattern removes each tag on its own, e.g. "<b>New</b> single" becomes
			// "New single".
			if (summary != null) {
				// remove html tags
				summary = summary.replaceAll("<.*?>", "");
			}
			linkText = cursor.getString(9);
			linkUrl = cursor.getString(10);

			// numberView shows the start followed by "～" and titleView shows the end. When only
			// one value is empty, that view is hidden and the other view shows its value.
			if (TextUtils.isEmpty(rangeStart) && TextUtils.isEmpty(rangeEnd)) {
				numberView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(rangeStart)) {
				numberView.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(rangeEnd);
			} else if (TextUtils.isEmpty(rangeEnd)) {
				titleView.setVisibility(View.GONE);
				numberView.setVisibility(View.VISIBLE);
				numberView.setText(rangeStart + "～");
			}else{
				numberView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				numberView.setText(rangeStart + "～");
				titleView.setText(rangeEnd);
			}

			if ( null == credit || TextUtils.isEmpty(credit) ) {   //credit値が空の場合
				artistView.setVisibility(View.GONE);
			} else {
				artistView.setVisibility(View.VISIBLE);
				artistView.setText(credit + "  ");
			}

			if (TextUtils.isEmpty(date)) {
				dateView.setVisibility(View.GONE);
			} else {
				dateView.setVisibility(View.VISIBLE);
				dateView.setText(date);
			}

			if (TextUtils.isEmpty(genre)) {
				genreView.setVisibility(View.GONE);
			} else {
				genreView.setVisibility(View.VISIBLE);
				genreView.setText(genre);
			}

			if (TextUtils.isEmpty(summary)) {
				summaryView.setVisibility(View.GONE);
			} else {
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(summary);
			}

			// With both text and URL the anchor's label is linkText, and with only a URL the URL
			// itself is the label. Text without a URL, or neither value, hides the view.
			if (linkUrl != null || linkText != null) {
				if (!TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(linkUrl)) {
					linkView.setVisibility(View.VISIBLE);
					linkView.setMovementMethod(LinkMovementMethod.getInstance());
					// The anchor is wrapped in a font tag coloured with R.color.text_sub, with two
					// line breaks on each side. toClickableText then swaps the parsed URLSpan for
					// a CustomURLSpan, and LinkMovementMethod makes it respond to taps.
					SpannableStringBuilder spannable = toClickableText(Html.fromHtml("<font color=\"" + ColorUtils.toHexColor(getResources().getColor(R.color.text_sub)) + "\"><br><br><a href=" + linkUrl + ">" +  linkText + "</a></font><br><br>"));
					linkView.setText(spannable);
				} else if (!TextUtils.isEmpty(linkUrl)) {
		    		linkView.setVisibility(View.VISIBLE);
					linkView.setMovementMethod(LinkMovementMethod.getInstance());
					SpannableStringBuilder spannable = toClickableText(Html.fromHtml("<font color=\"" + ColorUtils.toHexColor(getResources().getColor(R.color.text_sub)) + "\"><br><br><a href=" + linkUrl + ">" + linkUrl + "</a></font><br><br>"));
					linkView.setText(spannable);
		    	}else{
		    		linkView.setVisibility(View.GONE);
		    	}
			}else{
				linkView.setVisibility(View.GONE);
			}
		}

		// position is -1 when no row matched, so the previous button is hidden in that case too.
		if (position <= 0) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		// The type's placeholder row closes the cursor, so next is hidden one row before it.
		if (position < cursor.getCount()-1-1) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * credit, date, genre, summary, linkText and linkUrl are refilled from the current row on
     * every showPosition call.
     */
    protected String credit;

    protected String date;

	protected String genre;

	protected String summary;

	protected String linkText;

	protected String linkUrl;

	/**
	 * 現在の mediaId に対応する kijiId を取得する
	 *
	 * @param mediaId
	 */
	private void loadKijiId(final long mediaId) {
		String kijiId = null;
		String[] parames = new String[1];
		parames[0] = String.valueOf(mediaId);
		Cursor cursor = getContentResolver().query(ArtistPlusProvider.mediaUri, null, "_id=?", parames, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			kijiId = cursor.getString(cursor.getColumnIndex("kiji_id"));
		}
		cursor.close();

		this.kijiId = kijiId;
	}

	/**
	* 1つ前のメディアを表示する
	*/
	final synchronized void showPrevious() {
		// moveToPrevious leaves the cursor on the new row, so column 0 can be read as its media
		// id; showPosition then moves to the same row again by position.
		if (position > 0) {
			position--;
			cursor.moveToPrevious();
			loadKijiId(cursor.getLong(0));
			showPosition(position);
		}
	}

	/**
	* 1つ次のメディアを表示する
	*/
	final synchronized void showNext() {
		// The bound is the last row, one past the row at which showPosition hides the next button.
		// Example: with 5 rows the cursor may advance up to position 4.
		int cnt = cursor.getCount() - 1;
		if (position < cnt) {
			position++;
			cursor.moveToNext();
			loadKijiId(cursor.getLong(0));
			showPosition(position);
		}
	}
}
