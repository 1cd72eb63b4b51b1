/*
 * Shows information entries as one scrolling marquee line and reports a tap on an entry to the
 * listener given at construction. render builds the marquee from InfoSettings when the function is
 * enabled; until then, or if the function stays disabled, the other methods do nothing. setInfos
 * supplies the texts and onAnimationEvent follows the menu's animation events, and both move the
 * ticker between hidden and shown with fade effects. infoState, visibility and menuState together
 * decide whether scrolling may run. The click and toggle listeners read infos, presenter and owner
 * back from this object.
 */
package jp.co.cyrenia.lib.layout;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.lib.data.Information;
import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.menu.MenuEventListener;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu2.InfoSettings;
import jp.co.cyrenia.lib.scene.MarqueeText;
import jp.co.cyrenia.lib.scene.OverflowMode;
import jp.co.cyrenia.lib.scene.SceneNode;

/**
 * InfoTicker
 * 
 * インフォーメーション文字列のスクロール表示欄です。
 *
 */
public final class InfoTicker extends LayoutBase {

	/* インフォメーション表示の設定 */
	private InfoSettings info;

	/** マーキー */
	private MarqueeText marquee;

	/** 選択されたインフォメーションの通知先 */
	MenuEventListener presenter;

	/** 参照データ */
	List infos;

	/** 現在の状態 */
	private Visibility visibility;

	/** 情報の設定状態 */
	private InfoState infoState;

	/** メニュー現在の状態を表す */
	private MenuAnimationEvent menuState;

	/**
	 * InfoTicker
	 * @param listener
	 */
	public InfoTicker(final MenuEventListener listener) {
		// The ticker starts hidden, with no texts, and as if the menu had finished closing, so
		// scrolling stays off until the menu opens.
		this.presenter = listener;
		this.infoState = InfoState.none;
		this.visibility = Visibility.hide;
		this.menuState = MenuAnimationEvent.endMenuOffAnimation;
	}

	/**
	 * 表示状態を切替
	 * @param isMarqueeRunning
	 */
	private void setMarqueeRunning(final boolean isMarqueeRunning) {

		if (marquee != null) {

			// Stopping needs no condition. Starting needs texts to be set and the last event to be
			// the end of the menu-open animation or the end of an icon click.
			if (!isMarqueeRunning)
				marquee.setEnabled2(false);
			else {
				if (infoState == InfoState.set) {

					if (menuState == MenuAnimationEvent.endMenuOnAnimation
							|| menuState == MenuAnimationEvent.iconClickEnd) {

						marquee.setEnabled2(true);
					}
				}
			}
		}
	}
	/**
	 * マーキー表示
	 */
	private void showMarquee() {
		if (marquee != null) {
			// endTime is reset before the shadow, border and outline effects are added, and the
			// marquee is then seeked to the current time.
			endTime = 0;
			marquee.clearEffects();
			addShadow(marquee, info);
			addBorder(marquee, info);
			addOutline(marquee, info);
			marquee.seekTo(System.currentTimeMillis());
			marquee.setEnabled(true);
			setMarqueeRunning(true);
		}
	}
	/**
	 * マーキー非表示
	 */
	private void hideMarquee() {
		if (marquee != null) {
			endTime = 0;
			marquee.clearEffects();
			addInverseShadow(marquee, info);
			addInverseBorder(marquee, info);
			addInverseOutline(marquee, info);
			marquee.seekTo(System.currentTimeMillis());
			marquee.setEnabled(false);
		}
	}

	/**
	 * 無効
	 */
	@Override
	public final long computeDuration(final MenuState state, long duration) {

		// The ticker adds no time to the menu's transition length.
		return 0;
	}

	/**
	 * 参照データ
	 * @param data
	 */
	public final void setInfos(final List data) {
		if (marquee != null) {

			// A copy is kept, so the caller's list is never changed here.
			this.infos = (data != null) ? new ArrayList(data) : null;
			if (data != null) {

				// Each entry becomes one line: its date, a full-width space, then its title. A
				// missing date or title is left empty, so a null date with the title Sale gives a
				// full-width space followed by Sale.
				List values = new ArrayList();
				values.clear();
				StringBuilder sb = new StringBuilder();
				for (Iterator it = data.iterator(); it.hasNext(); ) {
					Information item = (Information)it.next();
					String date = "";
					if (item.date != null)
						date = item.date;
					String value = "";
					if (item.title != null)
						value = item.title;

					sb.setLength(0);
					sb.append(date);
					sb.append("　");
					sb.append(value);

					values.add(sb.toString());
				}
				marquee.setTexts(values);
				marquee.updateMetrics();
				infoState = InfoState.set;
				// While the menu is on and the ticker is hidden, it fades in and its cycle starts
				// with an offset of alphaDuration plus firstAlphaDelay (for example 300 + 200 =
				// 500). A ticker that is already shown restarts its cycle with an offset of 0.
				if (orientation.updateScale() == MenuState.menuOn
						&& this.visibility == Visibility.hide) {

					showMarquee();

					/* 開始時のアニメーション時刻を設定 */
					long startTime = info.alphaDuration + info.firstAlphaDelay;
					marquee.startCycle(System.currentTimeMillis(), startTime);

					this.visibility = Visibility.show;

				} else {
					if (orientation.updateScale() == MenuState.menuOn
							&& this.visibility == Visibility.show) {

						marquee.startCycle(System.currentTimeMillis(), 0);
					}
				}
			} else {
				// A null list clears the texts and stops scrolling, and it hides the ticker if the
				// menu is on and the ticker was shown.
				marquee.clearTexts();
				infoState = InfoState.none;
				setMarqueeRunning(false);
				if (orientation.updateScale() == MenuState.menuOn
						&& this.visibility == Visibility.show) {

					hideMarquee();

					this.visibility = Visibility.hide;
				}
			}
		}
	}

	/**
	 * 表示します。
	 * @param parent
	 */
	@Override
	public final void render(SceneNode parent) {

		/* 初期インフォメーション値を取得 */
		info = new InfoSettings();
		info.loadInfo();

		// With the function disabled no marquee is made, so every other method does nothing.
		if (info.funcEnabled) {
			MarqueeText marquee = new MarqueeText();

			// A width of -1 means use ScreenHelper.designWidth.
			if (info.width == -1) {
				marquee.area.width = ScreenHelper.designWidth;
			} else {
				marquee.area.width = (info.width);
			}
			marquee.area.height	= (info.height);
			marquee.setTextSize(info.infoFontSize);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// each colour setting must be a valid colour string.
			marquee.setTextColor(Color.parseColor(info.textColorNormal));
			marquee.setHighlightColor(Color.parseColor(info.textColorSelected));
			marquee.setStrokeWidth(info.infoOffset);
			marquee.setStrokeColor(Color.parseColor(info.infoBackgroundColor));
			marquee.setFillColor(Color.parseColor(info.infoColor));
			marquee.setOverflowMode(OverflowMode.marquee);
			marquee.updateMetrics();

			applyAlignment(marquee, info);

			if (info.visible) {
				marquee.area.x = (info.currentX);
				marquee.area.y = (info.currentY);
			} else {
				marquee.area.x = (info.positionX);
				marquee.area.y = (info.positionY);
			}
			if (info.active) {
				marquee.setAlpha(info.startAlpha);
			}
			if (info.transitioning) {
				marquee.setScale(info.startScale);
			}

			parent.addChild(marquee);

			/* アイテムの選択 */
			marquee.setClickListener(new ItemClickListener(this));

			/* クリック状態の通知 */
			marquee.setToggleListener(new ToggleListener(this));

			/* Marquee スクロール停止 */
			marquee.setEnabled2(false);

			// The field is assigned last, so the other methods keep seeing null until the marquee
			// is fully set up with scrolling disabled.
			this.marquee = marquee;
		}
	}

	/**
	 * Returns true when no marquee exists, or when it is visible and not selected; a marquee that
	 * is invisible, or visible and selected, gives false.
	 */
	public final boolean isHidden() {

		// By precedence, this reads as marquee == null || (visible && !isSelected()).
		return marquee == null || marquee.visible && !marquee.isSelected();
	}

	public final Visibility getVisibility() {
		return visibility;
	}

	/**
	 * メニューのアニメーション状態が変わった場合に処理します。
	 * @param state
	 */
	@Override
	public final void onAnimationEvent(MenuAnimationEvent state) {
		if (marquee != null) {

			// The event is stored before the switch so that setMarqueeRunning checks against the
			// new state.
			this.menuState = state;

			switch (state) {

			case startMenuOnAnimation:
				/* エフェクトキャンセル */
				marquee.clearEffects();
				// αを0に設定する。
				marquee.setAlpha(0.0f);
				break;

			case endMenuOnAnimation:
				// Texts that arrived while the menu was closed are shown here, once the open
				// animation ends.
				if (infoState == InfoState.set && this.visibility == Visibility.hide) {

					showMarquee();

					/* 開始時のアニメーション時刻を設定 */
					long startTime = info.alphaDuration + info.firstAlphaDelay;
					marquee.startCycle(System.currentTimeMillis(), startTime);

					this.visibility = Visibility.show;
				}
				setMarqueeRunning(true);
				break;

			case startMenuOffAnimation:
				/* エフェクトキャンセル */
				marquee.clearEffects();
				if (this.visibility == Visibility.show) {

					hideMarquee();

					this.visibility = Visibility.hide;
				}
				setMarqueeRunning(false);
				break;

			// An icon click pauses scrolling, and the end of the click resumes it if texts are
			// set.
			case iconClickStart:
				setMarqueeRunning(false);
				break;
			case iconClickEnd:
				setMarqueeRunning(true);
				break;
			default:
				break;
			}
		}
	}
}
