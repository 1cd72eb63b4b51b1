/*
 * MenuLayout subclass for background entries; it adds randomNum and centerFit, which
 * BackgroundList.load fills from bg resources.
 */
package jp.co.cyrenia.lib.menu2;

public final class BackgroundItem extends MenuLayout {

    // メンバ変数
	public int randomNum;
    public boolean centerFit;

    // -------------------------------------
    // コンストラクタ
    // -------------------------------------
    BackgroundItem()
    {
        super();
    }


}
