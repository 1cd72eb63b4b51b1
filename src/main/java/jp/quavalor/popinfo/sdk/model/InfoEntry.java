/*
 * A plain mutable holder with no behaviour; its fields are set one by one.
 */
package jp.quavalor.popinfo.sdk.model;

/**
 * One info_id matched by a scanned access point, to be reported to the server.
 */
public final class InfoEntry
{
	public String infoId;
	public String bssid;
	public String essid;
	public int level;
}
