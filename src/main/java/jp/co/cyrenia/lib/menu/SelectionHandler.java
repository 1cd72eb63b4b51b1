package jp.co.cyrenia.lib.menu;

/**
 * 選択状態制御ハンドラ。
 * 
 */
public interface SelectionHandler {
	/**
	 * 選択状態を返す。<br>
	 * @return 選択している場合はtrue,そうでない場合はfalse
	 */
	public boolean isSelected();

	/**
	 * アニメーション状態を返す。<br>
	 * @return アニメーション中はtrue,そうでない場合はfalse
	 */
	public boolean isAnimating();

	/**
	 * 選択状態を設定する。<br>
	 * @param selected 選択する場合はtrue,そうでない場合はfalse
	 */
	public void setSelected(boolean selected);

	/**
	 * 時間経過のコールバック。<br>
	 * @param now 現在の時刻[ms]
	 * @return 終了を表す場合true,そうでない場合false
	 */
	public boolean onTick(long now);

	/**
	 * アニメーション指示のコールバック。<br>
	 * @param now 現在の時刻[ms]
	 * @return 終了を表す場合true,そうでない場合false
	 */
	public boolean onAnimate(long now);

	/**
	 * 後処理のコールバック。<br>
	 */
	public void onClear();

	/**
	 * 選択時のコールバック。<br>
	 */
	public void onSelect();

}
