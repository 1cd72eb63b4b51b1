/*
 * Each constant overrides only the hooks it needs: update for moves over time, next for taps and
 * enter for the effect of arriving. The SelectionHandler carries every effect, so the enum itself
 * holds no state and its constants are shared. update returns this when nothing changes, so a move
 * shows as a different returned constant.
 */
package jp.co.cyrenia.lib.menu;

/**
 * 選択状態。<br>
 * Unselectable → Appearing → Selectable → Selected → Selectable, and Selectable → Disappearing →
 * Unselectable. A tap moves only Selectable on; every other move comes from update.
 */
public enum SelectionState {
	/**
	 * 選択不可の状態。期限が来ると出現アニメーションを再生する。<br>
	 */
	Unselectable {
		@Override
		SelectionState update(SelectionHandler handler, long now) {
			// playActions(false) runs only on the update for which checkDeadline is true, then the
			// state becomes Appearing.
			if (handler.checkDeadline(now)) {
				handler.playActions(false);
				return Appearing;
			}
			return this;
		}
	},

	/**
	 * 出現アニメーション中の状態。<br>
	 */
	Appearing {
		@Override
		SelectionState update(SelectionHandler handler, long now) {
			// Stays Appearing while onAnimate returns false; true ends the animation and makes the
			// item tappable.
			return handler.onAnimate(now) ? Selectable : this;
		}
	},

	/**
	 * 選択可能な状態。<br>
	 */
	Selectable {
		@Override
		void enter(SelectionHandler handler) {
			// Runs on every entry, whether the item arrives from Appearing or from Selected.
			handler.resetBitmap();
		}

		@Override
		SelectionState next() {
			return Selected;
		}

		@Override
		SelectionState update(SelectionHandler handler, long now) {
			// Apart from a tap, a pending animation is the only way out of Selectable.
			if (handler.consumeAnimationPending()) {
				handler.playActions(true);
				return Disappearing;
			}
			return this;
		}
	},

	/**
	 * 選択された状態。ブロックが解除されるまで続く。<br>
	 */
	Selected {
		@Override
		void enter(SelectionHandler handler) {
			handler.show();
		}

		@Override
		SelectionState update(SelectionHandler handler, long now) {
			// Leaves Selected only once isEnabled2 is true; until then taps do nothing, as next
			// keeps the default.
			return handler.isEnabled2() ? Selectable : this;
		}
	},

	/**
	 * 消去アニメーション中の状態。<br>
	 */
	Disappearing {
		@Override
		SelectionState update(SelectionHandler handler, long now) {
			return handler.onAnimate(now) ? Unselectable : this;
		}
	};

	/**
	 * この状態に入ったときの処理。<br>
	 * @param handler ハンドラ
	 */
	void enter(SelectionHandler handler) {
	}

	/**
	 * タップによる次の状態を返す。<br>
	 * @return 次の状態
	 */
	SelectionState next() {
		// Every state but Selectable ignores taps.
		return this;
	}

	/**
	 * 時間経過による次の状態を返す。<br>
	 * @param handler ハンドラ
	 * @param now 現在の時刻[ms]
	 * @return 次の状態
	 */
	SelectionState update(SelectionHandler handler, long now) {
		return this;
	}
}
