/*
 * Callback interface with a single no-argument completion notification.
 */
package jp.co.cyrenia.lib.catalog;

public interface CompletionCallback
{
	public void onComplete();
}
