package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractCopyright extends BaseActivity
{

    protected abstract void initContent();

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.copyright);
        initContent();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        return DialogHelper.createErrorDialog(this, id, null);
    }
}
