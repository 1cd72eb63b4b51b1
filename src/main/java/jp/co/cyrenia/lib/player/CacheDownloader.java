/*
 * Downloads queued songs one at a time into SongCache's cache directory. SongCache starts it on
 * its single-thread executor, and run takes each song from the cache's downloadQueue. A song whose
 * cache file is missing is fetched into a temp file and renamed into place, and after each
 * successful download the cache is trimmed with deleteOldSongs. The loop runs until
 * SongCache.stopped is set.
 */
package jp.co.cyrenia.lib.player;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.ImageLoader;

final class CacheDownloader
    implements Runnable
{

    final SongCache cache;
	Context context;

    public CacheDownloader( SongCache cache, Context context )
    {
    	super();
        this.cache = cache;
        this.context = context;
    }

    private boolean download( Song song )
    {
    	boolean result = false;
        try
        {
            // The cache path is checked first, so a song already cached is skipped. download then
            // returns false, which also skips the trim in run.
            String destPath = cache.buildCachePath( song.trackNo, song.discHinban );
            File source = new File(destPath);
            if ( !source.exists() )
            {
                // Sleeps five seconds before each download that is needed, which also spaces out
                // consecutive downloads.
                Thread.sleep( 5000L );
                (new StringBuilder())
                .append( song.title )
                .append( ":download start");
                // The temp name joins the constant prefix, discHinban and trackNo, e.g. prefix +
                // "X1" + "3" for disc "X1" track 3. A file left by an earlier attempt is deleted
                // first.
                String path = cache.getTempDir() + File.separator + SongCache.TEMP_FILE_NAME_STRING + song.discHinban + song.trackNo;
                File exists = new File(path);
                if(exists.exists() ){
					exists.delete();
                }
				int status = ImageLoader.downloadFile(ArtistUtils.buildStreamingUrl(song.trackNo, song.discHinban, false, false), path,context,false);
				// Only status 0 counts as success. The file is written under the temp name and
				// renamed afterwards, so the cache path that getSongPath checks never holds a
				// partly written file.
				if(status == 0){
					File oldfile = new File(path);
	                File newfile = new File(destPath);
	                oldfile.renameTo(newfile);
	                (new StringBuilder())
	                .append( song.title )
	                .append( ":download end");
	                (new StringBuilder())
	                .append( song.title )
	                .append( " path:" )
	                .append( newfile.toString() );
	                result = true;
				}
            }
        }
        catch ( Exception exception )
        {
	        exception.getMessage();
        }
        return result;
    }

    public final void run()
    {
        do
        {
            // The loop exits through this break once SongCache.stopDownloads sets stopped. An
            // interrupt during the poll is caught and ignored, and the loop goes on.
            if ( cache.stopped )
            {
                break;
            }
            try {
                // The five-second poll timeout lets the loop wake and recheck stopped even when
                // nothing is queued.
                Song song = ( Song )cache.downloadQueue.poll( 5000L, TimeUnit.MILLISECONDS );
                if ( song != null && download( song ) )
                    cache.deleteOldSongs();
            }
            catch ( InterruptedException e ) {
            }
        } while ( true );
    }


}
