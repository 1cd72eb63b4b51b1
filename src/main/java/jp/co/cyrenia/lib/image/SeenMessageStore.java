/*
 * Process-wide list of seen message ids in insertion order. getInstance creates the single
 * instance lazily under the lock.
 */
package jp.co.cyrenia.lib.image;

import java.util.ArrayList;

public final class SeenMessageStore {

	private static SeenMessageStore instance = null;
	private static Object lock = new Object();

	private ArrayList<String> items;

	private SeenMessageStore() {
		items = new ArrayList<String>();
	}

	public static SeenMessageStore getInstance() {
		synchronized (lock) {
			if (null == instance) {
				instance = new SeenMessageStore();
			}
		}
		return instance;
	}

	public final boolean contains(String id) {
		return items.contains(id);
	}

	public final void clear() {
		items.clear();
	}

	/**
	 * Duplicate ids are ignored; the check and the insert share the lock, while contains and clear
	 * run without it.
	 */
	public final void add(String id) {
		synchronized (lock) {
			if (!this.contains(id)) {
				items.add(id);
			}
		}
	}
}
