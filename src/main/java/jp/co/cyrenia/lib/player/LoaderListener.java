/*
 * Observer that PlayerBinder.initLoader registers on its song SyncManager. It forwards each sync
 * phase to the binder's UI callback for the songs section: started goes to onDisconnected,
 * connecting to onConnected and failure to onRefresh. On success it first calls the state
 * machine's onConnecting and notifies player listeners, then calls onLoadFinished. UI calls are
 * skipped while no callback is set.
 */
package jp.co.cyrenia.lib.player;

import jp.co.cyrenia.lib.activity.SectionType;
import jp.co.cyrenia.lib.image.SyncObserver;

final class LoaderListener
    implements SyncObserver
{

    final PlayerBinder player;

    LoaderListener( PlayerBinder player )
    {
    	super();
      this.player = player;
    }

    public final void onStarted()
    {
      if ( player.uiCallback != null )
          player.uiCallback.onDisconnected( SectionType.songs);
    }

    public final void onConnecting()
    {
      if ( player.uiCallback != null )
          player.uiCallback.onConnected( SectionType.songs);
    }

    public final void onSucceeded()
    {
      player.controller.onConnecting( player );
      player.notifyListeners();
      if ( player.uiCallback != null )
          player.uiCallback.onLoadFinished( SectionType.songs);
    }

    public final void onFailed()
    {
      if ( player.uiCallback != null )
          player.uiCallback.onRefresh( SectionType.songs);
    }
}
