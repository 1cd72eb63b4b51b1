/*
 * Checked exception thrown by PlayerBinder.prepare when no song is current.
 */
package jp.co.cyrenia.lib.player;

final class NoContentException extends Exception
{

    final PlayerBinder player;

    public NoContentException( PlayerBinder player, String msg )
    {
        super( msg );
        this.player = player;
    }
}
