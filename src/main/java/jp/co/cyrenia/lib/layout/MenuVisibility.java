package jp.co.cyrenia.lib.layout;

/**
 * Menuの可視状態.
 */
enum MenuVisibility {
    
    /** 表示. */
    show,
    
    /** 非表示. */
    hide;
}
