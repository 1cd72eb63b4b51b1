/*
 * Tracks one section's load count, starting at 1, and a valid flag; reset restores both starting
 * values.
 */
package jp.co.cyrenia.lib;

public final class PageState {
	final AbstractApplicationBase app;
	public int count;
	public boolean valid;

	public PageState(AbstractApplicationBase app) {
		this.app = app;
		this.count = 1;
		this.valid = true;
	}

	public final void reset() {
		this.count = 1;
		this.valid = true;
	}
}
