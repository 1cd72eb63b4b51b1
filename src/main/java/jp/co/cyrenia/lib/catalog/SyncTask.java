package jp.co.cyrenia.lib.catalog;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import jp.co.cyrenia.lib.error.CodedException;

/**
 * Base class for tasks that load data from a remote URL into a content provider.
 */
public abstract class SyncTask 
{
	/**
	 * Fixed at construction; every load re-reads this same address.
	 */
	protected final URL url; 
	protected Context context;
	protected Uri uri;
	protected CompletionCallback listener;
	private Date lastRequestTime;

	
    /**
     * A malformed URL is rethrown unchecked, so subclass constructors need no throws clause.
     */
    protected SyncTask(final String url)
    {
    	try
    	{
        	this.url = new URL(url);
		}
    	catch (MalformedURLException e)
    	{
			throw new RuntimeException(e);
		}
    }

    
    /**
     * Should be overrided by subclasses.
     * Load all data from remote resource.
     */
    public abstract void load() throws CodedException;


    /**
     * Opens a new connection on every call and records when it was made; the caller owns and
     * closes the stream.
     */
    protected final InputStream openStream() throws IOException
    {
    	lastRequestTime = new Date(System.currentTimeMillis());
		return url.openConnection().getInputStream();
    }
    
    public final void setListener(CompletionCallback listener) 
    {
    	this.listener = listener;
	}
    
    
	private static final String[] placeholders = new String[] { "AAAAA", "BBBBB", "CCCCC", "DDDDD", "EEEEE" };

}
