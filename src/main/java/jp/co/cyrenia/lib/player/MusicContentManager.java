/*
 * Holds the song list read from the app's content provider and tracks the current song for
 * PlayerBinder. Position is an index into that list, unless a DiscoSong was selected; that song is
 * held as pendingSong and takes precedence. next and previous move the index in a ring and drop
 * the pending song. reloadSongs rebuilds the list and reselects a song, and lock stops reloads
 * from jumping to newly added songs. saveState and restoreState keep the current song in shared
 * preferences.
 */
package jp.co.cyrenia.lib.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.data.Song;

public final class MusicContentManager
{
    private List songs = new ArrayList();
    /**
     * Index into songs, meaningful only while songs is non-empty.
     */
    int index = 0;
    /**
     * Set by lock and never cleared in this class. While true, reloadSongs keeps the previous
     * current song instead of picking a new one.
     */
    private boolean locked = false;
    private Song pendingSong;
    private Context context;
    SharedPreferences prefs;

    public MusicContentManager( Context c )
    {
        context = c;
        // With reset true no new song is picked, so the first load leaves index at 0, the first
        // list entry.
        reloadSongs( true );
        prefs = c.getSharedPreferences( "MusicController_Prefs", 0 );
    }

    public final List getSongs()
    {
        return songs;
    }

    /**
     * A DiscoSong is not looked up; it becomes pendingSong as is. Any other song matches the first
     * list entry with an equal discHinban and trackNo, which moves index and clears pendingSong. With no
     * match it returns null and leaves the state unchanged.
     */
    public final Song selectSong( Song s )
    {
        MusicContentManager.DiscoSong ds = null;
        if ( s instanceof MusicContentManager.DiscoSong )
        {
            ds = ( MusicContentManager.DiscoSong ) s;
        }
        if ( ds == null )
        {
            if ( !songs.isEmpty() )
            {
                for ( int iii = 0; iii < songs.size(); iii++ )
                {
                    Song item = ( Song ) songs.get( iii );
                    if ( s.discHinban.equals( item.discHinban ) && s.trackNo == item.trackNo )
                    {
                        index = iii;
                        pendingSong = null;
                        return item;
                    }
                }
            }
            return null;
        } else
        {
            pendingSong = ds;
            return pendingSong;
        }
    }

    public final void reloadSongs( boolean reset )
    {
    	try{
			// The current song is read before the list is cleared, so a pending DiscoSong or the
			// old list song can be reselected afterward.
			Song currentSong = getCurrentSong();
            Map currentSongs = new HashMap();
            for ( Song song : ( List<Song> ) songs )
                currentSongs.put( song.c(), song );

            songs.clear();
            // index is reset before selectSong, so if the old current song is gone, the position
            // stays at the first entry.
            index = 0;
            Song newSong = null;
            // Ascending _id order fixes the list order, and with it next, previous and
            // getUpcoming.
            Cursor cur = context.getContentResolver().query(ArtistPlusProvider.songUri,
                                       null,
                                       null,
                                       null,
                                       "_id asc");
            cur.moveToFirst();
            do
            {
                Song song = new Song();
                song.a( cur );
                // Rows with an empty audition are left out of the list.
                if ( !song.audition.equals( "" ) )
                {
                    songs.add( song );
                    // The first song absent from the old list becomes current, but only on a
                    // non-reset reload while unlocked.
                    if ( newSong == null && !locked && !reset && !currentSongs.containsKey( song.c() ) )
                        newSong = song;
                }
            } while ( cur.moveToNext() );

            cur.close();
            // Falls back to the old current song. A DiscoSong goes back to pendingSong, and a list
            // song gets its new index.
            if ( newSong == null )
                newSong = currentSong;
            selectSong( newSong );
       }catch(Exception e){
       }
    }

    public final void lock()
    {
        locked = true;
    }

    public final Song getCurrentSong()
    {
        return pendingSong == null ? songs.isEmpty() ? null : ( Song ) songs.get( index )
                                   : pendingSong;
    }

    public final void restoreState()
    {
    	boolean isDisco;
        Song s;
        try
        {
            // Uses the same keys saveState writes. A disco song also gets its title back, since it
            // is not looked up in the list.
            isDisco = prefs.getBoolean( "IS_DISCO", false );
            if ( !isDisco )
                s = new Song();
            else
            {
                s = new MusicContentManager.DiscoSong();
                s.title = prefs.getString( "TITLE", "" );
            }
            s.discHinban = prefs.getString( "DISC_HINBAN", "" );
            s.trackNo = prefs.getInt( "TRACK_NO", 0 );
            if ( s.discHinban != "" )
                selectSong( s );
        }
        catch ( Exception exception )
        {
        }
    }

    public final List getUpcoming()
    {
        // Collects up to five songs after index in list order. For example, index 2 in a 10-song
        // list gives entries 3 to 7, and the last index gives an empty list.
        List l = new ArrayList();
        if ( !songs.isEmpty() )
        {
            for ( int x = index + 1; x < songs.size(); x++ )
            {
                if ( x >= songs.size() )
                    x = 0;
                Song s = ( Song ) songs.get( x );
                if ( l.contains( s ) )
                    break;
                l.add( s );
                if ( l.size() >= 5L )
                    break;
            }

        }
        return l;
    }

    public final void saveState()
    {
        // Nothing is written when there is no current song, so earlier saved values remain.
        Song s = getCurrentSong();
        if ( s != null )
        {
            android.content.SharedPreferences.Editor e = prefs.edit();
            e.putInt( "TRACK_NO", s.trackNo );
            e.putString( "DISC_HINBAN", s.discHinban );
            if ( s instanceof MusicContentManager.DiscoSong )
            {
                e.putString( "TITLE", s.title );
                e.putBoolean( "IS_DISCO", true );
            } else
            {
                e.putBoolean( "IS_DISCO", false );
            }
            e.commit();
        }
    }

    public final Song previous()
    {
        Song song;
        if ( songs.isEmpty() )
        {
            pendingSong = null;
            song = null;
        } else
        {
            // With a pending song the index stays put, so previous returns to the list song at
            // index. From index 0 without one it wraps to the last entry.
            if ( pendingSong == null )
                index--;
            if ( index < 0 )
                index = songs.size() - 1;
            pendingSong = null;
            song = getCurrentSong();
        }
        return song;
    }

    public final Song next()
    {
        Song song;
        if ( songs.isEmpty() )
        {
            pendingSong = null;
            song = null;
        } else
        {
            // Always advances, pending song or not, and wraps from the last entry to 0.
            index++;
            if ( index >= songs.size() )
                index = 0;
            pendingSong = null;
            song = getCurrentSong();
        }
        return song;
    }

    public final boolean isFromList()
    {
        boolean flag;
        // True only when the current song comes from the list, not from a pending DiscoSong.
        if ( songs.size() == 0 || pendingSong != null )
            flag = false;
        else
            flag = true;
        return flag;
    }

    // A song that is selected directly instead of being looked up in the provider's list.
    public class DiscoSong extends Song
    {
    }
}
