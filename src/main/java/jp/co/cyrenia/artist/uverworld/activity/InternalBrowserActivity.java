package jp.co.cyrenia.artist.uverworld.activity;

import android.os.Bundle;

import jp.co.cyrenia.lib.activity.AbstractInternalBrowserActivity;

public class InternalBrowserActivity extends AbstractInternalBrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadContent receives the menu and isChildPage values as they stand after the base onCreate.
        loadContent(this.menu, this.isChildPage);
    }
}
