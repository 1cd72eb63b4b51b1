/*
 * A plain mutable holder; nothing is checked when a field is assigned.
 */
package jp.quavalor.popinfo.sdk.model;

/**
 * One access point from a Wi-Fi scan. Empty names are kept as null.
 */
public final class ScanEntry
{
	public String bssid;
	public String ssid;
	public int level;
}
