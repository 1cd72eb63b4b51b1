/*
 * Base thread for one sync run. A subclass supplies the SyncTask, and run executes it on this
 * HandlerThread, then reports the outcome to the handler given to setHandler. Every message is
 * tagged with the what code fixed at construction, so one handler can tell workers apart. arg1 is
 * 0 on success and -1 on failure or when there is no network. The task's completion listener sends
 * 1.
 */
package jp.co.cyrenia.lib.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import jp.co.cyrenia.lib.catalog.CompletionCallback;
import jp.co.cyrenia.lib.catalog.SyncTask;
import jp.co.cyrenia.lib.error.CodedException;
import jp.co.cyrenia.lib.image.NetworkUtils;

public abstract class SyncWorker extends HandlerThread {
	protected Context context;
	protected Handler handler;
    protected Uri uri;
    protected Uri secondaryUri;
    protected String name;
    protected String[] names;
    int what;
    private int mode = 1;
    /**
     * Given to the task in the mode 1 branch; it posts arg1 1 under this worker's what code.
     */
    private CompletionCallback listener = new WorkerCompletionListener(this);

	protected SyncWorker(Context context, String tag, Uri uri, String name, int what) {
		this(context, tag, uri, null, name, what);
	}

	protected SyncWorker(Context context, String tag, Uri uri, Uri secondaryUri, String name, int what) {
		super(tag, 1);
		this.context = context;
		this.handler = null;
		this.uri = uri;
		this.secondaryUri = secondaryUri;
		this.name = name;
		this.what = what;
	}

    /**
     * Only sets the interrupt flag; whether a running load stops depends on the task checking for
     * it.
     */
    public final void cancel() {
    	interrupt();
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected abstract SyncTask createTask();

    public final int getWhat() {
        return what;
    }

    @Override
    public void run() {
    	// stays -1 when there is no network or the sync fails
    	int result = -1;
    	
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (mode == 1) {
                SyncTask task = createTask();
                task.setListener(listener);
    	        try {
    	        	// Runs on this thread and blocks until the task returns. Only a normal return
    	        	// sets result to 0; any exception leaves it at -1.
    	        	task.load();
    	        	result = 0;
    	        } catch (CodedException ce) {
    	        } catch (Exception e) {
    	        }
    		} else if (mode == 2) {
    			result = 0;
    			for (int i = 0; i < names.length; i++) {
                    name = names[i]; 
                    SyncTask task = createTask();
        	        try {
        	        	task.load();
        	        } catch (CodedException ce) {
        	        	result = -1;
        	        } catch (Exception e) {
        	        	result = -1;
        	        }
    			}
    		} else {
    			result = 0;
    		}
        }

        // With no handler set, the result is dropped, so setHandler must be called before the
        // thread starts. If the task also triggered its listener, the handler receives both that
        // arg1 1 message and this one.
        if (handler != null) {
            Message message = Message.obtain(handler, what, result, 0);
            message.sendToTarget();
        }
    }
}
