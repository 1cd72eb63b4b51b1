/*
 * Android service that creates a PlayerBinder in onCreate and returns it to binding clients. It
 * holds a wake lock from creation to destruction. The lock is static, so all instances share it.
 * onDestroy releases the lock and then the binder, which saves the current song and stops
 * downloads.
 */
package jp.co.cyrenia.lib.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class MusicPlayerService extends Service
{
    PlayerBinder binder;
    private static PowerManager.WakeLock wakeLock = null;

    public MusicPlayerService()
    {
    }

    public IBinder onBind( Intent i )
    {
        return binder;
    }

    public void onCreate()
    {
        super.onCreate();
        binder = new PlayerBinder( this );
        try
        {
        if(wakeLock == null)wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(1, "MusicPlayerService");
        wakeLock.acquire();
        }catch(Exception e){
        }
    }

    public void onDestroy()
    {
		if(wakeLock != null){
			wakeLock.release();
        	wakeLock = null;
		}
        binder.release();
        super.onDestroy();
    }

    public void onStart( Intent intent, int startId )
    {
        super.onStart( intent, startId );
    }
}
