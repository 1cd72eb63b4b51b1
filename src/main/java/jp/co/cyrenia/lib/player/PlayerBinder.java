/*
 * Binder returned by MusicPlayerService that connects a MediaPlayer with MusicContentManager,
 * SongCache, a song SyncManager and PlayerStateMachine. Play controls are forwarded to the state
 * machine. prepare loads the current song from its cache file or streaming URL and hands the
 * current and upcoming songs to the cache. The binder is the MediaPlayer's completion, error and
 * prepared listener and passes those events to the state machine. It also tells registered
 * PlayerStateListeners the current state and song.
 */
package jp.co.cyrenia.lib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.activity.LoadStateCallback;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.NetworkUtils;
import jp.co.cyrenia.lib.image.SyncManager;
import jp.co.cyrenia.lib.image.SyncObserver;
import jp.co.cyrenia.lib.image.SyncState;

public final class PlayerBinder extends Binder
    implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, android.media.MediaPlayer.OnPreparedListener
{

    /**
     * Created by the first prepare and reused afterwards through resetPlayer.
     */
    protected MediaPlayer mediaPlayer;
    protected SyncManager loader;
    /**
     * Assigned no value in this class other than null in release. getCurrentTitle, hasContent,
     * getCurrentSong and notifyListeners check it for null.
     */
    protected MusicContentManager contentManager;
    PlayerStateMachine controller;
    List listeners;
    protected Context context;
    SongCache songCache;
    /**
     * Null until setUiCallback. LoaderListener checks it before each call.
     */
    LoadStateCallback uiCallback;
    protected SyncObserver loaderCallback = new LoaderListener( this );

    public PlayerBinder( Context context )
    {
    controller = new PlayerStateMachine();
    listeners = new ArrayList();
      // Any failure in setup is swallowed, and a failure before SongCache is created leaves
      // songCache null.
      try
      {
      	this.context = context;
          controller.syncFromService( this );
          // Creating SongCache clears its temp directory and starts the background download
          // thread.
          songCache = new SongCache( context );
      }
      catch ( Exception exception ) { }
    }

    private void resetPlayer()
    {
      if ( mediaPlayer != null )
      {
          // stop and reset are tried separately, so a stop that throws in a state where it is not
          // allowed still lets reset run.
          try
          {
              mediaPlayer.stop();
          }
          catch ( Exception exception2 ) { }
          try
          {
          	 mediaPlayer.reset();
          }
          catch ( Exception exception) { }
      }
    }

    public final Player getState()
    {
      return controller.getState();
    }

    public final void setUiCallback( LoadStateCallback callback )
    {
      uiCallback = callback;
    }

    public final void playSong( Song song )
    {
      try
      {
          controller.onSongLoaded( this, song);
       }
       catch ( Exception exception )
       {
           return ;
       }
    }

    public final void addListener( PlayerStateListener listener )
    {
      // Adding the same listener twice has no effect, so it is notified once.
      if ( !listeners.contains( listener ) )
          listeners.add( listener );
    }

    public final void setDiscoMode( boolean use )
    {
      // The flag lives on the application object, so every binder shares it.
      AbstractApplicationBase application = ( AbstractApplicationBase ) ( context.getApplicationContext() );
      application.initialized = use;
    }

    public final SyncState getLoadStatus()
    {
      // Reports none before initLoader has created a loader and after release.
      return loader != null ? loader.getState() : SyncState.none;
    }

    public final void removeListener( PlayerStateListener listener )
    {
      if ( listeners.contains( listener ) )
          listeners.remove( listener );
    }

    public final void prepare( boolean play ) throws Exception
    {
    	try{
    		// Listeners are told before loading and again after a successful load.
    		notifyListeners();
            Song song = contentManager.getCurrentSong();
            if ( song == null )
            {
                // With no current song the player is stopped and reset. NoContentException lets
                // PlaybackTask set the no_content state.
                resetPlayer();
                throw new NoContentException(this,"NoContentException");
            }
            // The current song goes after the upcoming ones. setPlaylist queues them in that
            // order, so the downloader takes upcoming songs first, and deleteOldSongs spares them
            // all.
            List upcoming = contentManager.getUpcoming();
            upcoming.add( song );
            songCache.setPlaylist( upcoming );
            String songSource = songCache.getSongPath( song );
            Uri songUri = Uri.parse( songSource );
            if ( mediaPlayer == null )
            {
                // The binder registers as listener once, when the player is created. Later calls
                // reuse the player after stop and reset.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener( this );
                mediaPlayer.setOnPreparedListener( this );
                mediaPlayer.setOnCompletionListener( this );
                mediaPlayer.setLooping( false );
            } else
            {
                resetPlayer();
            }
	        if ( songSource.contains( "http://" ) )
	        {
        		mediaPlayer.setDataSource( context, songUri );

				if(!NetworkUtils.isNetworkAvailable(context)){
        			throw new Exception("network is not connected");
			  	}
			}else{
	            FileInputStream fis=new FileInputStream(songSource);
        		mediaPlayer.setDataSource(fis.getFD());
			}
	        // Blocks until the source is ready. When play is true, playback starts right after and
	        // locks the song list.
	        mediaPlayer.prepare();
	        if ( play )
	            play();
	        notifyListeners();
        } catch ( Exception throwable ) {
        	throwable.getMessage();
        	throw throwable;
		}
    }

    public final boolean isDiscoMode()
    {
      AbstractApplicationBase application = ( AbstractApplicationBase ) ( context.getApplicationContext() );
      return application.initialized;
    }

    public final void restoreState()
    {
    	contentManager.restoreState();
    }

    protected final void saveState()
    {
      contentManager.saveState();
    }

    public final void release()
    {
    	try{
    		 if ( mediaPlayer != null )
	         {
                mediaPlayer.getCurrentPosition();
                 // The current song is saved before stopping, so restoreState can resume it later.
                 contentManager.saveState();
                 try
                 {
                     mediaPlayer.stop();
                 }
                 catch ( Exception exception ) { }
                 // Releases the player, then the sync loader, then the downloads. The first
                 // exception ends the remaining steps silently.
                 mediaPlayer.release();
             }
             if ( loader != null )
             {
                 loader.stopSync();
                 loader = null;
             }
             songCache.stopDownloads();
             contentManager = null;
             songCache = null;
    	} catch ( Exception nullpointer) { }
    }

    public final void play()
    {
      mediaPlayer.start();
      // Once playback has started, later reloadSongs calls no longer switch to newly added songs.
      contentManager.lock();
    }

    public final void skipToNext()
    {
      try
      {
          // Each control method forwards to one state-machine handler and swallows its exceptions.
          controller.onPlaying( this );
      }
      catch ( Exception exception ) { }
    }

    public final void skipToPrevious()
    {
      try
      {
          controller.onPaused( this );
      }
      catch ( Exception exception ) { }
    }

    public final void pausePlayback()
    {
      try
      {
          controller.onBuffering( this );
      }
      catch ( Exception exception ) { }
    }

    public final void stopPlayback()
    {
      try
      {
          controller.onStopped( this );
      }
      catch ( Exception exception ) { }
    }

    public final String getCurrentTitle()
    {
      String s;
      // Falls back to the player_no_content string after release and when there is no current
      // song.
      if ( contentManager == null )
      {
      	s = context.getResources().getString(R.string.player_no_content);
      } else
      {
          Song currentSong = contentManager.getCurrentSong();
          s = currentSong != null ? currentSong.title :
          		context.getResources().getString(R.string.player_no_content);
      }
      return s;
    }

    public final boolean hasContent()
    {
      return contentManager == null ? false : contentManager.isFromList();
    }

    public final Song getCurrentSong()
    {
      return contentManager == null ? null : contentManager.getCurrentSong();
    }

    public final int getDuration()
    {
      return controller.getDuration( this );
    }

    public final void onCompletion( MediaPlayer mediaplayer )
    {
      try
      {
      	controller.onNoContent(this);
      }
      catch ( Exception exception ) { }
    }

    public final boolean onError( MediaPlayer mediaplayer, int file, int extra )
    {
      // Returning false tells MediaPlayer the error was not handled, so it then calls
      // onCompletion, and errors follow the same path as a finished song.
      return false;
    }

    public final void onPrepared( MediaPlayer mediaplayer )
    {
    	try
        {
        	controller.reset();
        }
        catch ( Exception exception ) { }
    }

    public final int getPosition()
    {
      return controller.getPosition(this);
    }

    protected final void notifyListeners()
    {
      Song song = null;
      if ( contentManager != null )
          song =  contentManager.getCurrentSong();
      // Each listener runs in its own try, so one that throws does not stop the others.
      for(Iterator iter = listeners.iterator();iter.hasNext();){
      		PlayerStateListener listener = (PlayerStateListener)iter.next();
            try
            {
                listener.onStateChanged( controller.getState(), song );
            }
            catch ( Exception exception ) { }
      }

    }

    public final void initLoader()
    {
      // The song sync starts only when isFlagTwelfth is false. Its progress reaches the UI through
      // loaderCallback.
      if ( !AbstractApplicationBase.isFlagTwelfth() )
      {
          loader = new SyncManager( context, "song" );
          loader.setSyncObserver( loaderCallback );
          loader.startSync();
      }
    }
}
