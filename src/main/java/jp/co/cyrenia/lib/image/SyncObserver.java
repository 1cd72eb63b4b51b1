/*
 * Receives sync progress from SyncManager's handler, service callback and data-connection
 * listener.
 */
package jp.co.cyrenia.lib.image;

public interface SyncObserver {
	public void onStarted();
	public void onConnecting();
	public void onSucceeded();
	public void onFailed();
}
