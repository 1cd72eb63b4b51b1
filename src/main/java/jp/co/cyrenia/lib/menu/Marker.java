package jp.co.cyrenia.lib.menu;

/**
 * マーカーインターフェース。<br>
 */
public interface Marker {

}
