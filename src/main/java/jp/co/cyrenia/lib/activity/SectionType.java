/*
 * Sections whose progress is reported through LoadStateCallback. The footer's information sync
 * uses info.
 */
package jp.co.cyrenia.lib.activity;

public enum SectionType{
	info,songs
}
