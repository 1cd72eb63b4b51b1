/*
 * Groups an info_id with two nested holders. ssid and period are final and created with the entry,
 * so code fills in their fields rather than assigning new objects. Period uses boxed Long, so
 * either end can be null.
 */
package jp.quavalor.popinfo.sdk.model;

/**
 * One entry of the downloaded SSID list: its info_id, and the ssid and period being stored.
 */
public final class SsidListEntry
{
	public String infoId;
	public final Ssid ssid = new Ssid();
	public final Period period = new Period();

	public static final class Ssid
	{
		public String bssid;
		public String essid;
		public int level;
	}

	/** Start and end in epoch milliseconds. */
	public static final class Period
	{
		public Long start;
		public Long end;
	}
}
