/*
 * Each status keeps a final link to the result that owns it, set by the constructor; its other
 * fields are filled afterwards.
 */
package jp.quavalor.popinfo.sdk.model;

/**
 * The server's answer for one reported info_id: sent, ignored or retry (after retryAfter seconds).
 */
public final class SendStatus
{
	public final SendResult result;
	public String infoId;
	public String status;
	public long retryAfter;

	public SendStatus(SendResult result)
	{
		this.result = result;
	}
}
