/*
 * Checked exception that wraps a cause together with an integer code.
 */
package jp.co.cyrenia.lib.error;

public final class CodedException extends Exception {
	private int code;

	public CodedException(int code, final Throwable cause) {
		super(cause);
		this.code = code;
	}
}
