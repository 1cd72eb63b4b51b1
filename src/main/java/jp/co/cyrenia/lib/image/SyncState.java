/*
 * States of a SyncManager sync; it starts at none and its helpers change it.
 */
package jp.co.cyrenia.lib.image;

public enum SyncState {none, connecting, succeded, error};
