/*
 * Ways a MoreListItem can be opened; MoreListItem.type holds one of them.
 */
package jp.co.cyrenia.lib.activity;

public enum LaunchMode {
  web_external, activity, activity_noresult
}
