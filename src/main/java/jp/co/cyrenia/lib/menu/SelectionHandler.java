package jp.co.cyrenia.lib.menu;

/**
 * 選択状態制御ハンドラ。
 * 
 */
public interface SelectionHandler {
	/**
	 * 消去アニメーションの要求を取り出す。<br>
	 * @return 要求があった場合はtrue,そうでない場合はfalse
	 */
	public boolean consumeAnimationPending();

	/**
	 * ブロック状態を返す。<br>
	 * @return ブロックされていない場合はtrue,そうでない場合はfalse
	 */
	public boolean isEnabled2();

	/**
	 * アニメーションを再生する。<br>
	 * @param finished 逆再生する場合はtrue,そうでない場合はfalse
	 */
	public void playActions(boolean finished);

	/**
	 * 時間経過のコールバック。<br>
	 * @param now 現在の時刻[ms]
	 * @return 終了を表す場合true,そうでない場合false
	 */
	public boolean checkDeadline(long now);

	/**
	 * アニメーション指示のコールバック。<br>
	 * @param now 現在の時刻[ms]
	 * @return 終了を表す場合true,そうでない場合false
	 */
	public boolean onAnimate(long now);

	/**
	 * 後処理のコールバック。<br>
	 */
	public void resetBitmap();

	/**
	 * 選択時のコールバック。<br>
	 */
	public void show();

}
