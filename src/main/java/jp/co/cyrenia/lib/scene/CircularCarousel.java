/*
 * Places child nodes on an ellipse and turns them as a ring. Each node added by drawOn gets a
 * CircularItem holding an angle in radians, and layoutItems spreads these angles by spacing, so
 * setItemCount and the angle setters must be called before it. Drags on the orbit and Scroll
 * effects add one angle to every item. applyEffects adds auto-rotation, folds the angles into
 * range, applies any curve and places each node.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyrenia.lib.menu.Marker;
import jp.co.cyrenia.lib.menu.animation.AnimationType;
import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.menu.animation.Curve;
import jp.co.cyrenia.lib.menu.animation.CurveInterpolator;
import jp.co.cyrenia.lib.menu.animation.ScrollAnimation;

public final class CircularCarousel extends ColorOverlay {
	private List items = new LinkedList();
	private float speed = 0;
	private float startAngle;
	private float endAngle;
	private boolean pressed;
	private boolean dragging;
	/**
	 * Zero at first and not advanced while rotation is paused, so the next step sees a long gap
	 * and is clamped.
	 */
	private long lastTime;
	private float centerX;
	private float centerY;
	private float currentAngle;
	private float radiusY;
	private float radiusX;
	private boolean autoRotate;
	private float hitSize;
	private Curve curve;
	private CurveInterpolator interpolator;
	private float dragFactor = 1.0f;
	private float spacing = 0;
	private boolean wrap = true;
	private float offsetAngle = 0.0f;
	private float baseAngle = 0.0f;

	Paint paint2 = new Paint();
	
	/**
	 * Rotates the point about the center by angle radians; center (0,0), point (1,0) and π/2 give
	 * (0,1), which is clockwise on a y-down screen.
	 */
	private PointF rotatePoint(float x, float y, float angle) {
		float x2 = (float)((x - centerX) * Math.cos(angle) - (y - centerY) * Math.sin(angle) + centerX);
		float y2 = (float)((x - centerX) * Math.sin(angle) + (y - centerY) * Math.cos(angle) + centerY);
		return new PointF(x2, y2);
	}

	/**
	 * False while any Scroll effect ends after runTime; drags and auto-rotation wait until it has
	 * finished.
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

	/**
	 * 回転角度を計算する
	 * @param x1 X座標1
	 * @param y1 Y座標1
	 * @param x2 X座標2
	 * @param y2 Y座標2
	 * @return 角度
	 */
	private double angleBetween(float x1, float y1, float x2, float y2) {
	    // 座標（x1,y1）における角度
		double degrees = Math.atan2(y1 - centerY, x1 - centerX);
		double degrees2 = Math.atan2(y2 - centerY, x2 - centerX);
		//座標（x2, y2）における角度 - 座標（x1, y1）における角度
		double deltaTheta = degrees2 - degrees;
		
		// 角度差を -π〜π の範囲に収める
		if (Double.compare(deltaTheta, Math.PI) > 0) {
			// One correction is enough because both atan2 results lie in -π..π; going from 170° to
			// -170° gives -340°, which is corrected to +20°.
			deltaTheta -= 2.0 * Math.PI;
		} else if (Double.compare(deltaTheta, -Math.PI) < 0) {
			deltaTheta += 2.0 * Math.PI;
		}
		
		return deltaTheta;
	}

	/**
	 * 選択項目がヒットした範囲内かを判定。
	 * @param x タッチした座標
	 * @param y タッチした座標
	 * @return 選択項目がヒットしたかどうか
	 */
	private boolean hitsItem(float x, float y) {
        // 中心から見たタッチ座標の角度から、サークル全体の回転角を差し引く。
		double deltaTheta = Math.atan2(y - centerY, x - centerX) - currentAngle;
		// The touch direction minus the ring rotation is used as the orbit angle, so the test is
		// whether the touch lies within hitSize/2 of the ellipse point in that direction.
		PointF adjusted = rotatePoint(xOnOrbit((float)deltaTheta), this.yOnOrbit((float)deltaTheta), currentAngle);
		float x2 = adjusted.x;
		float y2 = adjusted.y;
		return x >= x2 - (hitSize / 2) && x <= x2 + (hitSize / 2) && y >= y2 - (hitSize / 2) && y <= y2 + (hitSize / 2);
	}

	/**
	 * Applied only when no scroll animation is running; otherwise the drag step is dropped, not
	 * queued.
	 */
	private void shiftItems(float direction) {
		long runTime = System.currentTimeMillis();
		if (isScrollIdle(runTime)) {
			Iterator i$ = items.iterator();
			while (i$.hasNext()) {
				CircularItem item = (CircularItem)i$.next();
				item.position += direction;
			}
			if (listener != null) {
				Marker marker = listener;
			}
		}
	}

    /**
     * 原点から計測した角度ごとの楕円周上のy座標を計算する。
     * @param t 原点からの角度
     * @return y座標
     */
    private float yOnOrbit(float t) {
        float t2 = toEllipseAngle(t);
        return (float) (radiusY * Math.sin(t2)) + centerY;
    }

    /**
     * 原点から計測した角度ごとの楕円周上のx座標を計算する。
     * @param t 原点からの角度
     * @return x座標
     */
    private float xOnOrbit(float t) {
        float t2 = toEllipseAngle(t);
        return (float) (radiusX * Math.cos(t2)) + centerX;
    }

    /**
     * Maps a polar angle to the ellipse parameter with tan t = tan θ · radiusX / radiusY, so the
     * point lands on the ray at θ; radii 200 and 100 with θ = π/4 give t ≈ 1.107 and an offset of
     * (89.4, 89.4).
     */
    private float toEllipseAngle(float theta) {
		float ellipseTheta = (float)Math.atan(Math.tan(theta) * radiusX / radiusY);
		float thetaMod = (float)(theta % (2.0 * Math.PI));
		// atan only covers -π/2..π/2, so angles pointing left get π added.
		if ((Math.PI / 2 < thetaMod && thetaMod < 3 * Math.PI / 2)
		|| (-3 * Math.PI / 2 < thetaMod && thetaMod < -Math.PI / 2)) {
			ellipseTheta += Math.PI;
		}
		return ellipseTheta;
	}

    private static float toRadians(float degree) {
		return (float)(degree * Math.PI / 180.0);
	}

	public final void layoutItems() {
		dragging = pressed = false;

		for (int i = 0; i < items.size(); i++) {
			CircularItem item = (CircularItem)items.get(i);
			// With setItemCount(4) and zero base and offset, the items sit at 0, π/2, π and 3π/2.
			item.position = baseAngle + i * spacing + offsetAngle;
		}

		// Uses the real item count: setItemCount(8) with four items gives endAngle π, so the items
		// cycle within half a turn.
		endAngle = baseAngle + spacing * items.size();
		startAngle = baseAngle;
		// 項目がちょうど一周分を占める場合は、表示範囲による選択可否の切り替えを行わない
		if (Math.abs((float)(endAngle - (startAngle + 2.0 * Math.PI))) < spacing / 2) {
			wrap = false;
		}

		float hitSize = 0.0f;
		Iterator i$ = items.iterator();
		while (i$.hasNext()) {
			CircularItem item = (CircularItem)i$.next();
			float w = item.node.area.width;
			float h = item.node.area.height;
			// Twice the node's diagonal, so a 30×40 node gives 100; the largest value over all
			// items becomes hitSize.
			float r = (float)(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) * 2);
			if (hitSize < r) {
				hitSize = r;
			}
		}
		this.hitSize = hitSize;
	}

	/**
	 * 項目の移動ラインを指定のカーブに沿って変形させる。
	 *
	 * @param curve 指定カーブ
	 */
	public final void setCurve(Curve curve) {
		this.curve = curve;
		// curve must be non-null; applyEffects remaps only positions within
		// curve.curve.start..end.
		interpolator = new CurveInterpolator(curve.getEnd(), curve.getStart(), curve.curve.start, curve.curve.end);
	}

	@Override
	public final void onDrag(float x, float y, float dx, float dy) {
		// dx and dy are truncated, so a move under one unit rotates nothing; direction is the
		// signed angle swept about the center.
		if (containsPoint(x, y) && hitsItem(x - area.x, y - area.y)) {
			float startX = x - area.x;
			float startY = y - area.y;
			float endX = startX + (int)dx;
			float endY = startY + (int)dy;
			// 回転処理
			float direction = (float)angleBetween(startX, startY, endX, endY);
			shiftItems(direction);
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
		if (containsPoint(x, y)) {
			float startX = x - area.x;
			float startY = y - area.y;
			
			// ドラッグ状態を更新する
			if (!hitsItem(x - area.x, y - area.y)) {
				dragging = false;
			} else {
				if (!triggered) {
					dragging = true;
				} else {
					dragging = false;
				}

				// The move is scaled before truncation, so dx 0.6 with factor 2 becomes 1.
				float endX = startX + (int)(dx * dragFactor);
				float endY = startY + (int)(dy * dragFactor);
				// 回転処理
				float direction = (float)angleBetween(startX, startY, endX, endY);
				shiftItems(direction);
			}
		}
	}

	/**
	 * スクロールに対する処理。サークル全体の位置変更。
	 * @param effect スクロールアニメーション
	 * @param time 現在時刻
	 */
	@Override
	protected final void onScrollEffect(Animation2 effect, long time) {
		// The delta is taken as degrees and skips the idle check. It runs inside
		// super.applyEffects after this frame's placement, so the shift shows on the next frame.
		float direction = toRadians(((ScrollAnimation)effect).getDelta(time));
		Iterator i$ = items.iterator();
		while (i$.hasNext()) {
			CircularItem item = (CircularItem)i$.next();
			item.position += direction;
		}
	}

	@Override
	public final void drawOn(SceneNode node) {
		CircularItem item = new CircularItem(this);
		item.node = node;

		if(items == null) {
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
	 * 自動回転と各項目の配置を行い、アニメーションを適用する。
	 *
	 * @param runTime 現在時刻
	 */
	@Override
	protected final boolean applyEffects(long runTime) {
		if (autoRotate && !dragging && !pressed && isScrollIdle(runTime)) {
			long elapsed = runTime - lastTime;
			lastTime = runTime;
			float velocity = elapsed * speed / 1000.0f;
			// Caps the step at 0.0429·speed, which is 1.3 times a 33 ms step; a 500 ms gap at π/2
			// rad/s gives 0.785, which is cut to about 0.067.
			if (Math.abs(velocity) > Math.abs(speed) * 0.033f * 1.3f) {
				velocity = speed * 0.033f * 1.3f;
			}

			Iterator i$ = items.iterator();
			while (i$.hasNext()) {
				CircularItem item = (CircularItem)i$.next();
				item.position += velocity;
			}
		}

		for (Object item1 : items) {
			CircularItem item = (CircularItem) item1;
			// Folds by one span: in the range 0..2π, 6.5 becomes about 0.217; larger jumps take
			// more than one frame to come back into range.
			if (item.position > endAngle) {
				item.position = (float) (item.position - endAngle + startAngle);
			} else if (item.position < startAngle) {
				float t2 = (float) (startAngle - item.position);
				item.position = (float) (endAngle - t2);
			}
			float transform = item.position;
			if (curve != null) {
				float start = curve.curve.start;
				float end = curve.curve.end;
				if (start <= item.position && item.position <= end) {
					transform = interpolator.getValue(curve.getCurveValue(item.position));
				}
			}
			item.node.position = transform;

			PointF point = rotatePoint(xOnOrbit(transform), yOnOrbit(transform), currentAngle);
			item.node.area.x = point.x;
			item.node.area.y = point.y;

			// With wrap false, enabled flags are left as they are.
			if (wrap) {
				if (baseAngle <= item.position && item.position < baseAngle + (2.0 * Math.PI)) {
					item.node.setEnabled(true);
				} else {
					item.node.setEnabled(false);
				}
			}
		}
		return super.applyEffects(runTime);
	}

	/**
	 * サークル全体の回転角を設定する。
	 * @param degrees 回転角度
	 */
	@Override
	public final void setRotation(float degrees) {
		// Turns the orbit instead of the canvas: the base rotation fields stay unchanged, and
		// Rotate effects applied by SceneNode.applyEffects end up here.
		currentAngle = toRadians(degrees);
	}

	/**
	 * プレストリガーをセットする。
	 * @param x タッチした座標
	 * @param y タッチした座標
	 */
	@Override
	public final void onMove(float x, float y) {
		// pressed pauses auto-rotation until onRelease, onReset or layoutItems clears it.
		if (containsPoint(x, y) && hitsItem(x - area.x, y - area.y)) {
			pressed = true;
		}
	}

	/**
	 * サークルの回転速度を指定する。
	 * @param speed 度（deg）
	 */
	public final void setAutoRotateSpeed(float speed) {
		// A negative speed reverses the direction; zero stops auto-rotation and keeps the old
		// speed.
		if (Math.abs(speed) > 0) {
			autoRotate = true;
			this.speed = toRadians(speed);
		} else {
			autoRotate = false;
		}
	}

	/**
	 * 回転中心座標
	 * @param x 中心座標
	 * @param y 中心座標
	 */
	public final void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	/**
	 * ドラッグスピードに対する倍率
	 * @param factor 倍率
	 */
	public final void setDragFactor(float factor) {
		dragFactor = factor;
	}

	/**
	 * 回転半径。楕円の場合はx, yで指定する
	 * @param x 半径
	 * @param y 半径
	 */
	public final void setRadius(float x, float y) {
		radiusX = x;
		radiusY = y;
	}

	@Override
	public final void onReset() {
		dragging = pressed = false;
	}

	/**
	 * 表示させる項目数を設定する。
	 * ラップの判断に使う。
	 * @param itemNum 項目数
	 */
	public final void setItemCount(float itemNum) {
		// One turn divided by itemNum, so 6 gives about 1.0472; zero stacks every item on one
		// angle.
		spacing = itemNum != 0 ? toRadians(360.0f / itemNum) : 0;
	}

	/**
	 * 初期位置の角度を指定する。
	 *
	 * @param deg 角度（度）
	 */
	public final void setOffsetAngle(float deg) {
		offsetAngle = toRadians(deg);
	}

	public final void setBaseAngle(float deg) {
		baseAngle = toRadians(deg);
	}

	@Override
	public void onRelease() {
		pressed = false;
	}
}
