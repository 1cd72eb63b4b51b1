/*
 * Shows a release's discs as groups and their tracks as children in an expandable list. Each group
 * row describes one disc; getChildrenCursor queries that disc's clips in track order, and
 * bindChildView draws the track number, title, a preview icon and the background, highlighting the
 * song set through setSelectedSong. The constructor shows the activity's loading spinner and empty
 * text, and newGroupView hides them once a group view is created. Child selectability comes from
 * the activity's streamingFlags list, indexed across all discs.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.player.MusicContentManager.DiscoSong;
import jp.co.cyrenia.lib.provider.ClipColumns;

public final class DiscographyDetailAdapter extends CursorTreeAdapter
{
	/**
	 * 選択中の曲.
	 */
	private Song selectedSong = null;
	
	/**
	 * 行レイアウト用インフレータ.
	 */
  private final LayoutInflater inflater;
    
  /** Activity のGetter. */
  final DiscographyDetailActivity activity;
    
    /**
     * コンストラクタ.
     *
     * @param parent DiscographyDetailActivity Getter。
     * @param c カーソル。
     * @param context コンテキスト。
     */
    public DiscographyDetailAdapter(final DiscographyDetailActivity parent, final Cursor c, final Context context)
    {
      // The third argument turns on automatic requery when the group cursor's content changes.
      super(c, context, true);
      this.activity = parent;
      this.inflater = LayoutInflater.from(context);
      
      // Get empty TextView and ProgressBar
	    this.activity.progressBar = (ProgressBar) activity.findViewById(R.id.progress_empty);
	    this.activity.progressBar.setIndeterminate(true);
	  	this.activity.progressBar.setVisibility(View.VISIBLE);
	  	this.activity.titleHeader = (TextView) activity.findViewById(R.id.text_empty);
	  	this.activity.titleHeader.setVisibility(View.VISIBLE);
    }

    
		/**
		 * Only a DiscoSong is kept as the selection; any other song, or null, clears it so no row
		 * is highlighted.
		 */
		public final void setSelectedSong(Song song) {
			if (song instanceof DiscoSong) {
				this.selectedSong = song;
			}
			else {
				this.selectedSong = null;
			}
		}
    
    @Override
    protected final void bindChildView(final View view, final Context context, final Cursor cursor, final boolean isLastChild )
	{
		Clip c = new Clip();
		c.readFromCursor(cursor);
		
		TextView tv = (TextView) view.findViewById(R.id.numberTextView);
		
		// Clips whose category is Movie have the number blanked again, e.g. an audio track 3 shows
		// 3. while a movie shows nothing.
		tv.setText(c.trackNo + ".");
		if (c.category != null && c.category.equals("Movie"))
		{
			tv.setText("");		
		}
		
		TextView descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
		descriptionTextView.setText(c.title);
		
		View videoIcon = (View) view.findViewById(R.id.videoPreview);
		View audioIcon = (View) view.findViewById(R.id.audioPreview);
		// Video wins over audio: a clip flagged for both shows only the video icon; with neither,
		// the video icon is invisible but keeps its space while the audio icon is removed. Both
		// flags must be numeric strings, or parseInt throws.
		if (Integer.parseInt(c.videoFlag) == 1)
		{
			audioIcon.setVisibility(View.GONE);
			videoIcon.setVisibility(View.VISIBLE);
		}
		else if (Integer.parseInt(c.audioFlag) == 1)
		{
			videoIcon.setVisibility(View.GONE);
			audioIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			videoIcon.setVisibility(View.INVISIBLE);
			audioIcon.setVisibility(View.GONE);
		}

    int bgColor;
		// The position is within this disc's child cursor, so striping restarts on each disc.
		if (cursor.getPosition() % 2 == 0)
		{
        bgColor = R.drawable.transparency_list_base;
		}
		else
		{
        bgColor = R.drawable.transparency_gray_background;
		}

    Clip selectedItem = c;

    // The selected track overrides the alternating background; it matches on both disc and track
    // number.
    if (this.selectedSong != null
      && selectedItem.contentId.equals(this.selectedSong.discHinban)
      && selectedItem.trackNo == this.selectedSong.trackNo) {
      bgColor = R.drawable.player_selected;
    }

        view.setBackgroundResource(bgColor);
  }


    
    @Override
    protected final void bindGroupView(final View view, final Context context, final Cursor cursor, final boolean isExpanded)
    {
    	if (cursor != null)
    	{
			TextView discNoTextView = (TextView) view.findViewById(R.id.discNoTextView);
			// The group cursor has one row per disc, so the Disc label with the number from column
			// 2 appears only when there are several discs; a single disc gets an empty label.
			if(cursor.getCount() > 1)
			{
				String discNumber = cursor.getString(2);
				discNoTextView.setText(activity.getText(R.string.disc) + discNumber);
			}
			else
			{
				discNoTextView.setText("");
			}
			
			view.setEnabled(false);
	    	view.setFocusable(true);
    	}
    }

    
    @Override
    protected final Cursor getChildrenCursor(final Cursor arg1)
    {
		final Cursor cur;
		// A null group cursor yields no children.
		if (arg1 == null)
		{
			cur = null;
		}
		else
		{
			//discogId, discNoからclip情報をとってくる
			final String discogId = arg1.getString(3);
			final String disNo = arg1.getString(2);
			// Column 3 of the group row holds the disc hinban and column 2 the disc number;
			// ordering by track_no makes child position follow track order.
			cur = activity.getContentResolver().query(activity.getDiscUri(), ClipColumns.columns, "disc_hinban=? AND disc_no=?", new String[]{discogId, disNo}, "track_no");
		}
		return cur;
    }

    @Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition)
    {
    	// streamingFlags must hold a Boolean for every child of every disc, in group order, or get
    	// throws or the cast fails.
    	boolean result = false;
    	
    	// streamingFlags is one flat list over all discs; the index is the sum of earlier groups'
    	// counts plus the child position, e.g. counts 12 and 10 give group 1, child 3 index 15.
    	if(groupPosition == 0)
    	{
    		// The first disc needs no offset.
    		result = ((Boolean) this.activity.streamingFlags.get(childPosition)).booleanValue();
    	}
    	else
    	{
    		int offset = 0;
    		for (int i = 0; i < groupPosition; i++)
    		{
    			offset = offset + getChildrenCount(i);
    		}
    		offset = offset + childPosition;
    		result = ((Boolean) this.activity.streamingFlags.get(offset)).booleanValue();
    	}
    	
    	return result;
    }
    
    @Override
    protected final View newChildView(final Context context, final Cursor cursor, final boolean isLastChild, final ViewGroup parent)
    {
        final View v;
        
        // Passing false uses the parent for layout params but leaves attaching the row to the
        // list.
        v = this.inflater.inflate(R.layout.disc_play_item_row, parent, false);
        
        return v;
  }

    
    @Override
    protected final View newGroupView(final Context context, final Cursor cursor, final boolean isExpanded, final ViewGroup parent)
    {
        final View v;
        
        v = this.inflater.inflate(R.layout.disc_no_item_row, parent, false);
        TextView discNoTextView = (TextView) v.findViewById(R.id.discNoTextView);
        // Same disc label rule as bindGroupView, applied so a fresh group view is correct before
        // it is bound.
        if(cursor.getCount() > 1)
        {
        	String discNumber = cursor.getString(2);
        	discNoTextView.setText(activity.getText(R.string.disc) + discNumber);
        }
        else
        {
        	discNoTextView.setText("");
        }
        // A group view existing means data has arrived, so the spinner and empty text shown by the
        // constructor are hidden.
        activity.progressBar.setIndeterminate(false);
  		  activity.progressBar.setVisibility(View.INVISIBLE);
  		  activity.titleHeader = (TextView) activity.findViewById(R.id.text_empty);
  		  activity.titleHeader.setVisibility(View.INVISIBLE);
        
        return v;
  }

}
