/*
 * Loads the current song through PlayerBinder.prepare and moves the state machine to the outcome.
 * With play true it starts playback, sets playing and saves the current song. Otherwise it
 * prepares without starting and sets paused. A missing song leads to no_content after a
 * half-second pause, and any other failure leads to stopped.
 */
package jp.co.cyrenia.lib.player;

final class PlaybackTask
    implements Runnable
{

    final PlayerBinder player;
    final boolean play;
    final Player state;

    PlaybackTask( Player player1, boolean flag, PlayerBinder musicposition )
    {
    	super();
    	this.state = player1;
        this.play = flag;
        this.player = musicposition;
    }

    public final void run()
    {
    	try
        {
    		if ( play ){
                player.prepare( true );
				PlayerStateMachine.setStateFor( player.controller, Player.playing );
            	player.saveState();
            } else
            {
                player.prepare( false );
                PlayerStateMachine.setStateFor( player.controller, Player.paused );
            }
        }
        catch ( NoContentException  e )
        {
            try {
                Thread.sleep( 500L );
            }
            catch ( Exception exception ) { }
        	PlayerStateMachine.setStateFor( player.controller, Player.no_content );
        }
        catch ( Exception e )
        {
        	PlayerStateMachine.setStateFor( player.controller, Player.stopped );
        }
    }
}
