package jp.co.cyrenia.lib.layout;

/**
 * Menuのモード.
 */
enum MenuMode {
    
    /** 非サポート(非表示). */
    none,

    /** サポート(表示). */
    set;
    
}
