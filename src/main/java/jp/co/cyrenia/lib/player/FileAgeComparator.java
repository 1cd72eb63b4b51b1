/*
 * Orders files by last-modified time, oldest first, for SongCache.deleteOldSongs.
 */
package jp.co.cyrenia.lib.player;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator
    implements Comparator
{

    final SongCache cache;

    FileAgeComparator( SongCache cache )
    {
    	super();
        this.cache = cache;
    }

    public final int compare( Object obj1, Object obj2 )
    {
        long first = ( ( File ) obj1 ).lastModified();
        long second = ( ( File ) obj2 ).lastModified();
        // Compares explicitly instead of subtracting, so large timestamp differences cannot
        // overflow the int result.
        return first < second ? -1 : ( first > second ? 1 : 0 );
    }
}
