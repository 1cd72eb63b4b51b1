/*
 * A ColorOverlay node that adds no behaviour of its own.
 */
package jp.co.cyrenia.lib.scene;

public final class PlainNode extends ColorOverlay {

}
