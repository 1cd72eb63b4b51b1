/*
 * Base of a scene graph in which each node has a TouchArea giving its position and size in its
 * parent's space, plus optional children, Animation2 effects and ViewAnimation animators. A frame
 * calls update, animate and draw on the root, and each of these recurses: onUpdate, then
 * applyEffects, then drawing under a translate, rotate and scale that children inherit. Press,
 * move and release go to children last to first, while drags go to children first and to the node
 * last. Every child receives coordinates minus this node's area.x and area.y.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Canvas;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyrenia.lib.menu.Marker;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.TouchArea;
import jp.co.cyrenia.lib.menu.animation.AlphaAnimation2;
import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.menu.animation.AnimationType;
import jp.co.cyrenia.lib.menu.animation.RotateAnimation;
import jp.co.cyrenia.lib.menu.animation.ScaleAnimation;
import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;
import jp.co.cyrenia.lib.menu.animation.ViewAnimation;

/**
 * シーングラフを構成するノードのクラス。
 * このクラスを継承することで、シーングラフに所属するノードを作成することができる。
 */
public abstract class SceneNode {

	/**
	 * When false, the node hides itself once every effect has ended, and applyEffects then skips
	 * it.
	 */
	public boolean repeating = true;

    /**
     * The base values are restored at the start of each applyEffects. setAlpha, setScale and
     * setRotation write both values, while setCurrentAlpha and setCurrentScale change only the
     * current value until the next restore.
     */
    protected float baseAlpha = 1.0f, baseScale = 1.0f, baseRotation = 0.0f;
	protected float alpha = 1.0f, scale = 1.0f, rotation = 0.0f;
	/**
	 * screenAnchored draws the node at the screen centre instead of at area.
	 */
	public boolean visible = true, screenAnchored = false;
	public float depth = 1.0f;
	private boolean enabled = true;
	protected List effects = new LinkedList(), children;
	private List animators;
	public TouchArea area = new TouchArea();
	public SceneNode parent;
    protected Marker listener;
    /**
     * Carousels write each item's laid-out position here: an angle in CircularCarousel, pixels in
     * LinearCarousel.
     */
    public float position;

    /**
     * 毎フレームステージに対してdrawメソッドが呼ばれるが、その時子ノードも再帰的にステージに対してdrawメソッドが呼ばれる。
     * 各ノードは、onDrawメソッドをオーバーライドしてdrawメソッドが呼ばれたときの処理内容を定義する。
     * @param canvas 描画を行うcanvas
     */
    protected abstract void onDraw(Canvas canvas);

    /**
     * フレームアニメーションの処理を行う。
     * @param effect 実行中のアニメーション
     * @param time 現在時刻
     */
    protected void onFrameEffect(Animation2 effect, long time) {

    }

    /**
     * シンプルアニメーションを追加する。
     * @param animator アニメーション
     */
    public final void addAnimator(ViewAnimation animator) {
        if (animators == null) {
            animators = new LinkedList();
        }
        // Sets the target before adding; the list is created lazily.
        animator.target = this;
        animators.add(animator);
    }

    /**
     * 子ノードを追加する。
     * @param child 追加したい子ノード
     */
    public final void addChild(SceneNode child) {
        if (children == null) {
            children = new LinkedList();
        }
        // There is no duplicate check, so a child added twice is drawn and dispatched twice.
        child.parent = this;
        children.add(child);
    }

    /**
     * 座標が自ノードの範囲内にあるかを判定する。
     * @param x タッチしたx座標
     * @param y タッチしたy座標
     */
    protected boolean containsPoint(float x, float y) {
    	// Bounds are inclusive, and the point must be in the same space as area.
    	if ((x >= area.getLeft() && (x <= area.getRight() && (y >= area.getTop() && y <= area.getBottom()))))
    		return true;
    	else
    		return false;
    }

    /**
     * ノードごとのビジネスロジック等の処理を行う。
     * @param time 現在時刻
     */
    protected boolean onUpdate(long time) {

    	return true;
    }

    /**
     * 子ノードにドラッグを伝えた後、自ノードのonDragを呼ぶ。
     * @param x タッチした座標
     * @param y タッチした座標
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     */
    public final void dispatchDrag(float x, float y, float dx, float dy) {
        // Children get coordinates minus this area's origin; dx and dy pass through unchanged.
        if (children != null) {
            for (Object aChildren : children) {
                ((SceneNode) aChildren).dispatchDrag(x - area.x, y - area.y, dx, dy);
            }
        }
        onDrag(x, y, dx, dy);
    }

    /**
     * 子ノードにドラッグを伝えた後、自ノードのonDragを呼ぶ。
     * @param x タッチした座標
     * @param y タッチした座標
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     * @param force onDragにそのまま渡されるフラグ
     */
    public final void dispatchDrag(float x, float y, float dx, float dy, boolean force) {
        if (children != null) {
            for (Object aChildren : children) {
                ((SceneNode) aChildren).dispatchDrag(x - area.x, y - area.y, dx, dy, force);
            }
        }
        onDrag(x, y, dx, dy, force);
    }

    /**
     * 操作判定内にドラッグ、またはスワイプの操作を検知したときに呼ばれる。
     * 各ノードは、このメソッドをオーバーライドしてドラッグ時の処理内容を定義する。
     * @param x タッチした座標
     * @param y タッチした座標
     * @param dx タッチ対象の単位座標あたりのx
     * @param dy タッチ対象の単位座標あたりのy
     */
    public void onDrag(float x, float y, float dx, float dy) {

    }

    /**
     * 操作判定内にドラッグ、またはスワイプの操作を検知したときに呼ばれる。
     * 各ノードは、このメソッドをオーバーライドしてドラッグ時の処理内容を定義する。
     * @param x タッチした座標
     * @param y タッチした座標
     * @param dx タッチ対象の単位座標あたりのx
     * @param dy タッチ対象の単位座標あたりのy
     * @param force ドラッグの種類を区別するためのフラグ
     */
    public void onDrag(float x, float y, float dx, float dy, boolean force) {

    }

	/**
	 * 表示中の場合、自ノードと子ノードを描画する。
	 * @param canvas 描画を行うcanvas
	 */
	public final void draw(Canvas canvas) {
		if (visible) {
			canvas.save();
			if (area != null) {
				// Anchored nodes ignore area.x and area.y; other nodes translate by area times
				// ScreenHelper.scale.
				if (screenAnchored) {
					canvas.translate(ScreenHelper.screenWidth / 2, ScreenHelper.screenHeight / 2);
				} else {
					canvas.translate(area.x * ScreenHelper.scale, area.y * ScreenHelper.scale);
				}
				// Negated because Canvas rotates clockwise for positive degrees, so a positive
				// rotation turns the node counter-clockwise.
				canvas.rotate(-rotation, 0, 0);
				if (screenAnchored) {
					canvas.scale(scale, scale);
				} else {
					canvas.scale(scale, scale);
				}
			}
			// Children are drawn inside the same save, so they inherit this node's translate,
			// rotate and scale; a child's area offset is also scaled by the parent's scale.
			onDraw(canvas);
			if (children != null) {
				for (Object aChildren : children) {
					SceneNode child = (SceneNode) aChildren;
					child.draw(canvas);
				}
			}
			canvas.restore();
		}
	}

	/**
	 * スクロールアニメーションの処理を行う。
	 * @param effect 実行中のアニメーション
	 * @param time 現在時刻
	 */
    protected void onScrollEffect(Animation2 effect, long time) {

	}

    /**
     * 末尾の子ノードから順に押下判定を行う。
     * @param x タッチした座標
     * @param y タッチした座標
     * @return いずれかの子ノードが押下を処理した場合true
     */
	public boolean dispatchPress(float x, float y) {
		if (children != null) {
			// The last-added children, which are drawn on top, are asked first, and the first to
			// return true ends the search; the node itself never claims the press here.
			for (int i = children.size() - 1; i >= 0; i--) {
				SceneNode child = (SceneNode)children.get(i);
				if (child.dispatchPress(x - area.x, y - area.y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * ノードの表示サイズを指定の倍率に直接設定する。
	 * @param scale 倍率
	 */
    public final void setScale(float scale) {
        this.baseScale = scale;
        this.scale = scale;
    }

    /**
     * 末尾の子ノードから順にリリースを伝えた後、自ノードのonReleaseを呼ぶ。
     * @param x スクロールを開放した座標
     * @param y スクロールを開放した座標
     */
    public final void dispatchRelease(float x, float y) {
    	if (children != null) {
    		// Unlike dispatchPress, every child receives the release.
    		for (int i = children.size() - 1; i >= 0; i--) {
    			((SceneNode) children.get(i)).dispatchRelease(x - area.x, y - area.y);
    		}
    	}
    	onRelease();
    }

    /**
     * アニメーションを追加する。
     * @param effect 追加したいアニメーション
     */
    public final void addEffect(Animation2 effect) {
		if (effects == null) {
			effects = new LinkedList();
		}
		effects.add(effect);
    }

    /**
     * 選択可能かをセットする。
     * @param enabled 選択可能かどうか
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 現在のスケールのみを設定する。
     * @param scale 現在のスケール
     */
    public final void setCurrentScale(float scale) {
        this.scale = scale;
    }

    /**
     * 末尾の子ノードから順にタッチを伝えた後、自ノードのonMoveを呼ぶ。
     * @param x タッチした座標
     * @param y タッチした座標
     */
    public final void dispatchMove(float x, float y) {
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                ((SceneNode)children.get(i)).dispatchMove(x - area.x, y - area.y);
            }
        }
    	// onMove receives the coordinates unchanged, in the parent's space.
    	onMove(x, y);
    }

	/**
	 * 登録されたアニメーションを現在時刻に合わせて適用する。
	 *
	 * @param runTime 現在時刻
	 */
    protected boolean applyEffects(long runTime) {

    	// Invisible nodes skip everything, including their animators.
    	if (area != null && visible) {
    		// Restores alpha, scale and rotation so that these effects start from the base values
    		// each frame.
    		alpha = baseAlpha;
    		scale = baseScale;
    		rotation = baseRotation;
    		if (effects != null) {
	    		boolean done = true;
	            for (Object effect : effects) {
	                Animation2 effect1 = (Animation2)effect;
	                // With an empty list done stays true, so a non-repeating node with no effects
	                // hides on its first frame.
	                if (effect1.getEndTime() > runTime) {
	                    done = false;
	                }
	    			if (effect1.started) {
	    				if (effect1.type == AnimationType.Translate) {
	    					TranslateAnimation motion = (TranslateAnimation)effect1;
	    					int dx = motion.getDeltaX(runTime);
	    					int dy = motion.getDeltaY(runTime);
	    					// Translate deltas are added to area every frame and are not restored
	    					// from a base, so the movement accumulates.
	    					area.x += dx;
	    					area.y += dy;
	    				} else if (effect1.type == AnimationType.Alpha) {
	    					AlphaAnimation2 a = (AlphaAnimation2)effect1;
	    					if (runTime > a.startTime) {
	    					    setAlpha(a.getAlpha(runTime));
	    					}
	    				} else if (effect1.type == AnimationType.Scale) {
	    					ScaleAnimation s = (ScaleAnimation)effect1;
	    					if (runTime > s.startTime) {
	    						// These setters also write the base value, and setRotation goes to
	    						// any override, such as the orbit rotation in CircularCarousel.
	    						setScale(s.getScale(runTime));
	    					}
	    				} else if (effect1.type == AnimationType.Rotate) {
	    					RotateAnimation r = (RotateAnimation)effect1;
	    					if (runTime > r.startTime) {
	    						setRotation((float)r.getAngle(runTime));
	    					}
	    				} else if (effect1.type == AnimationType.Frame) {
	    					onFrameEffect(effect1, runTime);
	    				} else if (effect1.type == AnimationType.Scroll) {
	    					onScrollEffect(effect1, runTime);
	    				}
	    			}
	    		}
	            if (done && !repeating) {
	                visible = false;
	            }
    		}
    		// Animators run after effects, so they see the values the effects set.
    		if (animators != null) {
	    		for (Object animator : animators) {
	    			((ViewAnimation)animator).apply();
	    		}
    		}
    	}
        return true;
    }

    /**
     * ノードの回転値を指定。
     *
     * @param degrees 回転角（度）
     */
	public void setRotation(float degrees) {
		baseRotation = degrees;
		rotation = degrees;
	}

    /**
     * タッチイベント処理。
     */
    public void onMove(float x, float y) {

    }

    /**
     * アニメーション処理。
     */
    public final boolean animate(long runTime) {
    	try {
	    	// A failure in this node's applyEffects skips its own children for that frame. Each
	    	// child catches its own failures, so one child's error does not stop its siblings. The
	    	// method always returns false.
	    	applyEffects(runTime);
	    	if (children != null) {
	    		for (Object child : children) {
	    			((SceneNode) child).animate(runTime);
	    		}
	    	}
    	} catch (Exception _ex) {
    	}
    	return false;
    }


    /**
     * 自ノードと子ノードの更新処理を行う。
     *
     * @param runTime 現在時刻
     */
    public final boolean update(long runTime) {
        // Same error handling as animate, around onUpdate.
        try{
	    	onUpdate(runTime);
	    	if (children != null) {
	    		for (Object aChildren : children) {
	    			((SceneNode) aChildren).update(runTime);
	    		}
	    	}
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * 時間指定。
     *
     * @param msec 指定時間
     */
    public final void seekTo(long msec) {
    	// Passes msec to start() on every effect in this subtree, with children handled in list
    	// order.
    	for (Object effect : effects) {
    		((Animation2)effect).start(msec);
    	}
    	if (children != null) {
    		for (int i = 0; i < children.size(); i++) {
    			((SceneNode)children.get(i)).seekTo(msec);
    		}
    	}
    }

    public void onReset() {
    }

    /**
     * アニメーション初期化処理。
     */
    public final void clearEffects() {
        if (effects != null) {
			effects.clear();
		}
    }

	/**
	 * 操作対象の現在のアルファ値を取得する。
	 * @return アルファ値
	 */
	public final float getAlpha() {
		return alpha;
	}

    /**
     * 親ノードのアルファ値を掛け合わせたワールドのアルファ値を返す。
     * @return　ワールドのアルファ値
	 */
    protected final float getWorldAlpha() {
    	// Multiplies alpha up the parent chain, so a parent at 0.5 and a node at 0.8 give 0.4.
    	return parent != null ? parent.getWorldAlpha() * alpha : alpha;
    }

    /**
     * ノードの表示サイズを取得する。
     * @return リサイズ倍率
     */
    public final float getScale() {
        return scale;
    }

    /**
     * タッチが離されたときに呼ばれる。
     */
    public void onRelease() {
    }
    
    public final void setAlpha(float alpha) {
    	this.baseAlpha = alpha;
    	this.alpha = alpha;
    }
    
    public final void resetAll() {
    	// Children are reset before this node's own onReset runs.
    	if (children != null) {
    		Iterator i$ = children.iterator();
    		while (i$.hasNext()) {
    			SceneNode child = (SceneNode)i$.next();
    			child.resetAll();
    		}
    	}
    	onReset();
    }

    public final void setCurrentAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
