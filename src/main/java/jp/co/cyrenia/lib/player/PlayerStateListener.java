/*
 * Callback that PlayerBinder.notifyListeners invokes with the current state and song, which may be
 * null.
 */
package jp.co.cyrenia.lib.player;

import jp.co.cyrenia.lib.data.Song;

public interface PlayerStateListener {

	void onStateChanged(Player player, Song song);
}
