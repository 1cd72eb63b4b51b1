/*
 * Runs a state machine of SelectionState values against one SelectionHandler. The constructor
 * picks the start state from the mode, advance moves to the current state's next(), and update
 * asks the current state for its successor at a given time.
 */
package jp.co.cyrenia.lib.menu;

/**
 * 選択状態制御クラス。<br>
 */
public final class SelectionController {
	private SelectionState state;

	private SelectionHandler handler;

	private SelectionMode mode;

	/**
	 * ハンドラとモードを指定してインスタンス化する。<br>
	 * @param handler ハンドラ
	 * @param mode モード
	 */
	public SelectionController(SelectionHandler handler, SelectionMode mode) {
		// A null handler is refused at once because each state change passes it to enter.
		if (handler == null) {
			throw new IllegalArgumentException();
		}

		this.mode = mode;
		this.handler = handler;

		// Normal starts Selectable; any other mode, a null one included, starts Unselectable.
		if (this.mode == SelectionMode.Normal) {
			setState(SelectionState.Selectable);
		} else {
			setState(SelectionState.Unselectable);
		}
	}

	private void setState(SelectionState state) {
		// enter runs only on a real change, so a state returning itself triggers nothing; the
		// first call always enters because state starts null.
		if (state != this.state) {
			final SelectionState oldState = this.state;
			this.state = state;

			this.state.enter(handler);
		}
	}

	/**
	 * 現在の状態から次の状態に遷移する。<br>
	 */
	public final void advance() {
		final SelectionState oldState = this.state;
		final SelectionHandler tempHandler = this.handler;

		final SelectionState newState = oldState.next();

		setState(newState);
	}

	/**
	 * 時間経過による状態変更を行う。<br>
	 * @param now 現在の時刻[ms]
	 */
	public final void update(long now) {
		final SelectionState oldState = this.state;
		final SelectionHandler tempHandler = this.handler;

		SelectionState newState = oldState.update(tempHandler, now);

		setState(newState);
	}

	/**
	 * 状態を返す。<br>
	 * @return 状態
	 */
	public final SelectionState getState() {
		return state;
	}
}
