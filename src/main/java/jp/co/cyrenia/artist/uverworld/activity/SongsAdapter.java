/*
 * Binds song rows from a cursor and marks the row of the currently playing song. Each bind tags
 * the view with a Song built from the disc_hinban, track_no and audition columns. It then picks a
 * striped or selected background, shows an icon when audition data exists, and shows a buy button
 * when either purchase URL is present. Tapping that button goes through BuyButtonClickListener to
 * the activity's download dialog.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.player.MusicContentManager;

public final class SongsAdapter extends CursorAdapter {
	private Song playingSong;
	private Button buyButton;
	final SongsActivity activity;

	public SongsAdapter(SongsActivity songsActivity, Context context, Cursor cursor) {
		super(context, cursor);
		activity = songsActivity;
	}

	/**
	 * A MusicContentManager.DiscoSong clears the highlight so no row is marked; any other song, or
	 * null, is stored as is.
	 */
	public final void setPlayingSong(Song song) {
		if ((song instanceof MusicContentManager.DiscoSong)) {
			playingSong = null;
		} else {
			playingSong = song;
		}
	}

	public final void bindView(View view, Context context, Cursor cursor) {
		int position = cursor.getPosition();
		int row_odd_even;
		if (position % 2 == 0) {
			row_odd_even = R.drawable.transparency_list_base;
		} else {
			row_odd_even = R.drawable.transparency_gray_background;
		}

		String disc_hinban = cursor.getString(cursor
				.getColumnIndex("disc_hinban"));
		String trackString = cursor.getString(cursor
				.getColumnIndex("track_no"));
		// Integer.parseInt throws if track_no is null or not numeric.
		int track_no = Integer.parseInt(trackString);

		String audition = cursor.getString(cursor
				.getColumnIndex("audition"));
		Song song = new Song();
		song.discHinban = disc_hinban;
		song.trackNo = track_no;
		song.audition = audition;
		view.setTag(R.string.tag_song, song);
		boolean b;
		// A row is highlighted only when both disc_hinban and track_no match. For example, the
		// same disc with track 3 against a playing track 5 stays striped.
		if (playingSong == null) {
			b = false;
		} else if (disc_hinban.equals(playingSong.discHinban)) {
			if (track_no == playingSong.trackNo) {
				b = true;
			} else {
				b = false;
			}
		} else {
			b = false;
		}

		int background;
		if (b) {
			background = R.drawable.player_selected;
		} else {
			background = row_odd_even;
		}
		
		view.setBackgroundResource(background);

		TextView songName = (TextView) view.findViewById(R.id.titleTextView_song);
		TextView artistLabel = (TextView) view.findViewById(R.id.artistText);
		ImageView songImageView = (ImageView) view.findViewById(R.id.image_song);

		if (TextUtils.isEmpty(audition)) {
			songImageView.setVisibility(View.INVISIBLE);
		} else {
			songImageView.setVisibility(View.VISIBLE);
		}

		songName.setText(cursor.getString(4));
		artistLabel.setText(cursor.getString(2));

		// Binding any row means data has arrived, so the songs spinner is hidden and the
		// empty-text view made invisible.
		if (activity.songsProgress != null) {
			activity.songsProgress.setIndeterminate(false);
			activity.songsProgress.setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.text_empty)).setVisibility(View.INVISIBLE);
		}
		buyButton = (Button) view.findViewById(R.id.buybutton);
		String moraUrl = cursor
				.getString(cursor
						.getColumnIndex("pc_sound_mora_touch"));
		String recoUrl = cursor
				.getString(cursor
						.getColumnIndex("pc_sound_recochoku"));
		// The button hides only when both URLs are empty; a row with just one URL still shows the
		// button.
		if (TextUtils.isEmpty(moraUrl) && TextUtils.isEmpty(recoUrl)) {
			buyButton.setVisibility(View.INVISIBLE);
		} else {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setTag(R.string.tag_sound_mora, moraUrl);
			buyButton.setTag(R.string.tag_sound_reco, recoUrl);
			buyButton.setTag(R.string.tag_title, cursor.getString(4));
			// The URLs travel in the button's tags, so the listener reads the values of whichever
			// row last bound this button.
			buyButton.setOnClickListener(new BuyButtonClickListener(this));
		}

	}

	public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		return LayoutInflater.from(context).inflate(R.layout.songs_item_row, viewgroup, false);
	}
}
