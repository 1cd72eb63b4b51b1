/*
 * Base home screen that sends load notifications to the subclass's refreshInfo: start and finish
 * events only for the info section, refresh events for any section. Error dialogs are built from
 * the dialog id, and destruction resets counterF to 0.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractHome extends BaseActivity{
	/** 画面上のInformationを更新する */
	protected abstract void refreshInfo();
	
	/** infoセクションの場合にInformationを更新する */
	@Override
	public final void onLoadFinished(SectionType section) {
		if(section == SectionType.info){
			refreshInfo();
		}
	}
	
	/** infoセクションの場合にInformationを更新する */
	@Override
	public final void onLoadStarted(SectionType section) {
		if(section == SectionType.info){
			refreshInfo();
		}
	}
	
	/** Informationを更新する */
	@Override
	public final void onRefresh(SectionType section) {
		refreshInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceStase) {
		super.onCreate(savedInstanceStase);
	}
	
	/**
	 * エラーダイアログを作成する
	 * @param errorId ダイアログID
	 * @return ダイアログ
	 */
	@Override
	protected Dialog onCreateDialog(int errorId) {
		return DialogHelper.createErrorDialog(this, errorId, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AbstractApplicationBase.counterF = 0;
	}
}
