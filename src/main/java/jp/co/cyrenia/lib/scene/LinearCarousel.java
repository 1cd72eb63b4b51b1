/*
 * Scrolls child nodes along one axis and wraps their positions within minOffset..maxOffset. Nodes
 * added by drawOn become LinearItem entries. layoutItems spaces them evenly unless the alignment
 * is Free, in which case each keeps its current coordinate. Drags, Scroll effects and
 * auto-scrolling all move items through scrollBy. applyPositions then wraps each position, applies
 * any curve and writes the result to the node's area, while onUpdate aligns the nodes on the cross
 * axis.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.menu.animation.AnimationType;
import jp.co.cyrenia.lib.menu.animation.Curve;
import jp.co.cyrenia.lib.menu.animation.CurveInterpolator;
import jp.co.cyrenia.lib.menu.animation.ScrollAnimation;
import jp.co.cyrenia.lib.layout.Alignment;

public class LinearCarousel extends ColorOverlay {
	protected List items = new LinkedList();
	public Orientation orientation;
	protected Alignment alignment = Alignment.Free;
	protected float maxOffset;
	protected float minOffset;
	/**
	 * Auto-scroll speed in whole pixels per second.
	 */
	private int velocity = 0;
	private float speedScale = 1;
	private boolean autoScrolling;
	private long lastTime;
	protected boolean pressed;
	protected boolean dragging;
	protected int spacing = 0;
	protected float startOffset = 0.0f;
	private Curve curve;
	private CurveInterpolator interpolator;
	/**
	 * Sub-pixel remainder kept between auto-scroll steps, so the whole-pixel steps add up to the
	 * exact distance.
	 */
	private float carry = 0;
	private float scrollDelta;

	Paint paint3 = new Paint();

	public LinearCarousel(Orientation orientation) {
		this.orientation = orientation;
	}
	
	/**
	 * False while any Scroll effect ends after runTime.
	 */
	private boolean isScrollIdle(long runTime) {
        boolean flag = true;
        Iterator it = effects.iterator();
        do {
            if(!it.hasNext())
                break;
            Animation2 a = (Animation2)it.next();
            if(a.type == AnimationType.Scroll && a.getEndTime() > runTime)
                flag = false;
        } while(true);
        return flag;
    }
	
    public void layoutItems() {
    	dragging = pressed = false;
		if (alignment != Alignment.Free) {
			for (int i = 0; i < items.size(); i++) {
				LinearItem item = (LinearItem)items.get(i);
				item.position = spacing * i + startOffset;
			}
			// Centres the layout: spacing 100 with five items gives positions 0..400 and a range
			// of ±250, and the next wrap turns 300 and 400 into -200 and -100. This overwrites any
			// values from setRange.
			maxOffset = spacing * items.size() / 2.0f;
			minOffset = -maxOffset;
		} else {
			Iterator i = items.iterator();
			while (i.hasNext()) {
				LinearItem item = (LinearItem)i.next();
				if(orientation == Orientation.Horizontal) {
					// Free layout keeps each node's own coordinate plus startOffset; the range
					// comes from setRange.
					item.position = item.node.area.x + startOffset;
				} else if (orientation == Orientation.Vertical) {
					item.position = item.node.area.y + startOffset;
				}
			}
		}
    }

	/**
	 * 項目の移動ラインを指定のカーブに沿って変形させる。
	 * カーブ変形が指定されない場合は通常の線形移動となる。
	 *
	 * @param curve 指定カーブ
	 */
	public final void setCurve(Curve curve) {
		this.curve = curve;
		interpolator = new CurveInterpolator(curve.getEnd(), curve.getStart(), curve.curve.start, curve.curve.end);
	}

    /**
     * 表示項目のアライン設定。
     * @param alignment アライン
     */
    public final void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}
    
    @Override
    protected final boolean onUpdate(long runTime) {
		if (alignment != Alignment.Free && alignment != null) {
			if (orientation == Orientation.Horizontal) {
				for (Object item1 : items) {
					LinearItem item = (LinearItem) item1;
					// Shifts the node across the axis by toSign times half the free space; a
					// 300-tall carousel and a 100-tall node at scale 1 give 100 times the sign.
					item.node.area.y = (area.height - item.node.getScale() * item.node.area.height) * alignment.toSign().intValue() / 2.0f;
				}
			} else if (orientation == Orientation.Vertical) {
				for (Object item : items) {
					LinearItem item1 = (LinearItem) item;
					item1.node.area.x = (area.width - item1.node.getScale() * item1.node.area.width) * alignment.toSign().intValue() / 2.0f;
				}
			}
		}
		return super.onUpdate(runTime);
    }

    /**
     * 各種操作に伴う位置の補正を行う。
     */
    protected void applyPositions() {
		for (Object item1 : items) {
			LinearItem item2 = (LinearItem) item1;
			// Folds by one span; the stored position is the one before the curve is applied.
			if (item2.position > maxOffset) {
				item2.position = item2.position - maxOffset + minOffset;
			} else if (item2.position < minOffset) {
				float t2 = minOffset - item2.position;
				item2.position = maxOffset - t2;
			}
			float position = item2.position;
			if (curve != null) {
				// Every position is remapped when a curve is set, with no range check.
				position = interpolator.getValue(curve.getCurveValue(item2.position));
			}
			if (orientation == Orientation.Horizontal) {
				item2.node.area.x = position;
			} else if (orientation == Orientation.Vertical) {
				item2.node.area.y = position;
			}
			item2.node.position = position;
		}
    }

	@Override
	public final void onDrag(float x, float y, float dx, float dy) {
		// Uses the raw move without speedScale, and only when no scroll animation is running.
		if (containsPoint(x, y) && isScrollIdle(System.currentTimeMillis())) {
			scrollBy(dx, dy);
		}
	}

	/**
	 * ドラッグ・スワイプの操作を受け付ける。
	 * @param x タッチした座標
	 * @param y タッチした座標
	 * @param dx タッチ対象の単位座標あたりのx
	 * @param dy タッチ対象の単位座標あたりのy
	 * @param triggered trueの場合はドラッグ中の状態にしない
	 */
	@Override
	public final void onDrag(float x, float y, float dx, float dy, boolean triggered) {
		// A drag outside the bounds clears dragging and scrolls nothing.
		if (!containsPoint(x, y)) {
			dragging = false;
		} else {
			if (!triggered) {
				dragging = true;
			} else {
				dragging = false;
			}
			if (isScrollIdle(System.currentTimeMillis())) {
				scrollBy(speedScale * dx, speedScale * dy);
			}
		}
	}

	/**
	 * スクロールに対する処理。全体の位置変更。
	 * @param effect スクロールアニメーション
	 * @param time 現在時刻
	 */
	@Override
	protected final void onScrollEffect(Animation2 effect, long time) {
		float delta = ((ScrollAnimation)effect).getDelta(time);
		// The same delta goes to both axes, and scrollBy keeps only the one that matches
		// orientation.
		scrollBy(delta, delta);
	}

	@Override
	public final void drawOn(SceneNode node) {
		LinearItem item = new LinearItem(this);
		item.node = node;
        if (items == null) {
			items = new LinkedList();
		}
		item.node.parent = this;
		items.add(item);
		super.drawOn(node);
	}

	@Override
	public final boolean dispatchPress(float x, float y) {
		if (containsPoint(x, y)) {
			return super.dispatchPress(x, y);
		}
		return false;
	}

	/**
	 * 自動スクロールと各項目の配置を行い、アニメーションを適用する。
	 *
	 * @param runTime 現在時刻
	 */
	@Override
	protected final boolean applyEffects(long runTime) {
		if (autoScrolling && !dragging && !pressed && isScrollIdle(runTime)) {
			// Pixels for the time since the last step, capped at 1.3 times a 33 ms step.
			scrollDelta = velocity * (runTime - lastTime) / 1000.0f;
			if (Math.abs(scrollDelta) > Math.abs(velocity) * 0.033f * 1.3f) {
				scrollDelta = velocity * 0.033f * 1.3f;
			}
			scrollDelta += carry;
			// Rounds to whole pixels and carries the rest: at 50 px/s and 16 ms, 0.8 moves 1 and
			// carries -0.2, then 0.6 moves 1 and carries -0.4. Negative values are truncated
			// toward zero after 0.5 is added, so -0.8 moves 0 and its whole amount carries.
			carry = scrollDelta - (int)(scrollDelta + 0.5f);

			scrollBy((int)(scrollDelta + 0.5f), (int)(scrollDelta + 0.5f));
			lastTime = runTime;
		}
		// Placement runs before super.applyEffects, so Scroll effects applied there show on the
		// next frame.
		applyPositions();
		return super.applyEffects(runTime);
	}

	/**
	 * 押し始める。
	 *
	 * @param x タッチ座標X
	 * @param y タッチ座標Y
	 */
	@Override
	public final void onMove(float x, float y) {
		// Any press inside the bounds pauses auto-scrolling, with no test against the items.
		if (containsPoint(x, y)) {
			pressed = true;
		}
	}

	/**
	 * 自動スクロールの速度を指定する。
	 *
	 * @param speed スクロールの速度、px/sec
	 */
	public final void setScrollVelocity(float speed) {
		if (Math.abs(speed) > 0) {
			autoScrolling = true;
			// Fractions are dropped, so 12.7 px/s scrolls at 12.
			this.velocity = (int)speed;
		} else {
			autoScrolling = false;
		}
		this.velocity = (int)speed;
	}

	/**
	 * スクロールの移動量。
	 *
	 * @param x X軸の移動量
	 * @param y Y軸の移動量
	 */
	protected void scrollBy(float x, float y) {
		// Moves only along orientation; with no orientation set, nothing moves.
		for (Object item1 : items) {
			LinearItem item = (LinearItem) item1;
			if (orientation == Orientation.Horizontal) {
				item.position = item.position + x;
			} else if (orientation == Orientation.Vertical) {
				item.position = item.position + y;
			}

		}
	}

	/**
	 * ドラッグ時の指の移動量に対するスクロール量の倍率。
	 * @param scale スケール
	 */
	public final void setSpeedScale(float scale) {
		speedScale = scale;
	}

	/**
	 * スクロール位置の範囲を設定する。
	 *
	 * @param posMin 始点
	 * @param posMax 終点
	 */
	public final void setRange(float posMin, float posMax) {
		// In aligned layouts, layoutItems replaces these values.
		maxOffset = posMax;
		minOffset = posMin;
	}

	@Override
	public final void onReset() {
		dragging = pressed = false;
	}

	/**
	 * 表示項目間の距離。
	 *
	 * @param dist 項目間の距離、px
	 */
	public final void setSpacing(float dist) {
		// Truncated to whole pixels, so 12.5 becomes 12.
		spacing = (int) dist;
	}

	/**
	 * 初期位置のオフセット。
	 *
	 * @param dist オフセット、px
	 */
	public final void setStartOffset(float dist) {
		startOffset = dist;
	}

	@Override
	public void onRelease() {
		pressed = false;
	}
}
