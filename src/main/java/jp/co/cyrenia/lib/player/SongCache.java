/*
 * Keeps downloaded songs in an app-private directory and runs one CacheDownloader that fills it.
 * setPlaylist replaces both the protected playlist and the download queue. getSongPath maps a song
 * to its cached file or streaming URL. deleteOldSongs trims the cache toward ten files and spares
 * playlist songs. The path from buildCachePath is the shared key: the downloader writes to it, and
 * getSongPath and isInPlaylist compare against it.
 */
package jp.co.cyrenia.lib.player;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.ArtistUtils;

public final class SongCache
{
    BlockingQueue executorQueue;
    BlockingQueue playlist;
    BlockingQueue downloadQueue;
    ThreadPoolExecutor executor;
    boolean stopped;
    Context context;
    private static String tempDirName = "tempsong";
    private static String cacheDirName = "song";

    public SongCache(Context context)
    {
    	this.executorQueue = new LinkedBlockingQueue( 1 );
    	this.playlist = new LinkedBlockingQueue();
        this.downloadQueue = new LinkedBlockingQueue();
        this.stopped = false;
        this.context = context;
        // One worker thread. With the one-slot queue and DiscardOldestPolicy, an extra task
        // replaces the oldest waiting one instead of being rejected.
        executor = new ThreadPoolExecutor( 1, 1, 10000L, TimeUnit.MILLISECONDS, executorQueue, new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy() );
        new File(getCacheDir());
        // Temp files from a previous run are removed, and files in the cache directory are kept.
        clearDirectory(new File(getTempDir()));
        executor.execute( new CacheDownloader(this, context) );
    }

    final String buildCachePath( int i, String s )
    {
        // Characters unwanted in a file name become '_'. For example, trackNo 3 and discHinban
        // "AB/12.x" give songcache_3_AB_12_x.3gp.
        String p = s.replace('/', '_').replace('.', '_').replace('?', '_').replace('<', '_').replace('>', '_').replace(':', '_').replace('?', '_').replace('*', '_').replace('\\', '_');
        return getCacheDir() + File.separator +"songcache_" + Integer.toString(i) + "_" + p + ".3gp";
    }

    private static void clearDirectory( File file )
    {
		if(file.isDirectory() ){
            File files[] = file.listFiles();
            for (File f : files) {
				try{
                	f.delete();
	    		}catch(Exception e){
				}
            }
        }
    }

    /**
     * Synchronized like setPlaylist, so the playlist cannot be replaced during a deleteOldSongs
     * scan.
     */
    private synchronized boolean isInPlaylist( String s )
    {
        boolean flag = false;
        Iterator iter = playlist.iterator();
        while ( iter.hasNext() )
        {
            Song item = (Song)iter.next();
            if ( buildCachePath( item.trackNo, item.discHinban ).equals( s ) )
            {
                flag = true;
                break;
            }
        }

        return flag;
    }
    private String getCacheDir(){
        // Context.getDir creates the directory if it does not exist.
        return context.getDir(cacheDirName, Context.MODE_PRIVATE).getPath();
    }
	final String getTempDir(){
        return context.getDir(tempDirName, Context.MODE_PRIVATE).getPath();
	}
    public final String getSongPath( Song song )
    {
        String s = buildCachePath( song.trackNo, song.discHinban );
        String result;
        // A file of 10 bytes or less is not a cache hit, and the song is streamed instead.
        if ( ( new File( s ) ).exists() && ( new File( s ) ).length() > 10L ){
            new StringBuilder( "cache hit:" ).append( song.title );
            result = ( new File( s ) ).getPath();
        }else{
            result = ArtistUtils.buildStreamingUrl(song.trackNo, song.discHinban, false, false);
        }
        return result;
    }

    static final String TEMP_FILE_NAME_STRING = "SONGDOWNLOADFILE";

    public final synchronized void deleteOldSongs()
    {
        File fileArray[] = new File(getCacheDir()).listFiles();
        (new StringBuilder( "deleteOldSong:file count:" ))
        .append( fileArray.length );
        // Trims only above ten files. For example, 13 files give l = 3; files are visited oldest
        // first and those not in the playlist are deleted until the count reaches three.
        if ( fileArray.length > 10L )
        {
            long l = fileArray.length - 10L;
            Arrays.sort(fileArray, new FileAgeComparator(SongCache.this));
            long count = 0L;
            for (File f : fileArray) {
                if ( !isInPlaylist( f.getPath() ) )
                {
                    try{
                        f.delete();
                        count++;
                    }catch(Exception e){
                    }
                }
				if(count>=l)return;
            }

        }
    }

    public final synchronized void setPlaylist(List songs)
    {
   	    // Both queues are cleared first, so songs queued earlier but not yet taken by the
   	    // downloader are dropped.
   	    playlist.clear();
        downloadQueue.clear();
        if(songs != null){
        	Iterator iter = songs.iterator();
			while ( iter.hasNext() )
			{
				Song item = (Song)iter.next();
	            playlist.offer( item );
	            downloadQueue.offer( item );
			}
        }
    }

    public final synchronized void stopDownloads()
    {
        // The downloader sees stopped when its current download finishes or its five-second poll
        // times out.
        stopped = true;
        downloadQueue.clear();
    }

}
