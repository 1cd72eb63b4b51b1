package jp.co.cyrenia.artist.uverworld.activity;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractCopyright;

public class CopyrightActivity extends AbstractCopyright {
    @Override
    protected final void initContent() {
        ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
        // A transparent drawable stands where the other screens put a title image, so the header
        // shows no title.
        headerImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparency));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the more section with true as the second argument.
        loadContent(MenuSection.more, true);
    }
}
