/*
 * A plain holder with no behaviour; every field is public and may stay null, except sent, which
 * defaults to 0.
 */
package jp.quavalor.popinfo.sdk.model;

/**
 * One stored message, as PopinfoBaseMessageView reads it from the messages table.
 */
public final class PopinfoMessage
{
	public String id;
	public String icon;
	public String shop;
	public String title;
	public String contentType;
	public String content;
	public String url;
	public String category;
	/** Epoch milliseconds. */
	public long sent;
}
