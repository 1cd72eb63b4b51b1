/*
 * Common base for menu layouts: it places a node from gravity, margins and transition direction,
 * and attaches entrance and exit animations to it. applyAlignment writes the resting position
 * (positionX/Y) and the start point (currentX/Y) into the layout settings. The translate effects
 * read both, so applyAlignment must run before addShadow or addInverseShadow. Each add method
 * attaches a translate, scale or alpha effect only when its flag is set, and every effect it adds
 * pushes endTime out to that effect's end.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.menu.AnimationEventListener;
import jp.co.cyrenia.lib.menu.MenuController;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.animation.AlphaAnimation2;
import jp.co.cyrenia.lib.menu.animation.ScaleAnimation;
import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.menu2.MenuLayout;

public abstract class LayoutBase implements AnimationEventListener {

	MenuController orientation;
	StateListener owner;
	/**
	 * Latest end time of any effect added so far; it only grows, through extendEnd.
	 */
	long endTime;

	public abstract long computeDuration(MenuState sender, long animationTime);

	/**
	 * For example, endTime 500 and an effect with offset 200 and duration 400 give 600; a shorter
	 * effect leaves it at 500.
	 */
	protected final void extendEnd(final long m) {
		endTime = Math.max(endTime, m);
	}

	public abstract void render(SceneNode root);

	protected void applyAlignment(final SceneNode node, final MenuLayout prop) {
		// A null gravity leaves positionX as it was.
		if (prop.gravityX != null) {
			switch (prop.gravityX) {
			case Left:
			case Right: {
				final float x = ScreenHelper.scaledWidth / 2 - node.area.width / 2;
				// Equals sign * (x - margin), in design units like the node's size. For example,
				// screen width 480, node width 200 and margin 20 give x 140 and a position of ±120.
				prop.positionX = x * prop.gravityX.toSign() - prop.gravityX.toSign() * prop.marginX;
				break;
			}
			case CenterHorizontal: {
				prop.positionX = 0;
				break;
			}
			}
		}
		if (prop.gravityY != null) {
			switch (prop.gravityY) {
			case Top:
			case Bottom: {
				// Vertical placement uses designHeight where horizontal uses scaledWidth; height
				// 800, node 100 and margin 10 give y 350 and a position of ±340.
				final float y = ScreenHelper.designHeight / 2 - node.area.height / 2;
				prop.positionY = y * prop.gravityY.toSign() - prop.gravityY.toSign() * prop.marginY;
				break;
			}
			case CenterVertical: {
				prop.positionY = 0;
				break;
			}
			}
		}
		// Edge transitions start the node fully off screen: half the screen plus half the node,
		// e.g. 240 + 100 = 340. The edge cases that set currentY or currentX depend on positionX/Y
		// set above.
		if (prop.transitionDirection != null) {
			switch (prop.transitionDirection) {
			case Left: {
				final float x = ScreenHelper.scaledWidth / 2 + node.area.width / 2;
				prop.currentX = -x;
				prop.currentY = prop.positionY;
				break;
			}
			case Right: {
				final float x = ScreenHelper.scaledWidth / 2 + node.area.width / 2;
				prop.currentX = x;
				prop.currentY = prop.positionY;
				break;
			}
			case Top: {
				final float y = ScreenHelper.designHeight / 2 + node.area.height / 2;
				prop.currentX = prop.positionX;
				prop.currentY = -y;
				break;
			}
			case Bottom: {
				final float y = ScreenHelper.designHeight / 2 + node.area.height / 2;
				prop.currentX = prop.positionX;
				prop.currentY = y;
				break;
			}
			default: {
				// Any other direction starts at the resting position shifted by the transition
				// offsets.
				prop.currentX = prop.positionX + prop.transitionOffsetX;
				prop.currentY = prop.positionY + prop.transitionOffsetY;
				break;
			}
			}
		}
	}

	public final void setOwner(final StateListener owner) {
		this.owner = owner;
	}

	public final void setOrientation(final MenuController owner) {
		orientation = owner;
	}

	/**
	 * Entrance move from the start point to the resting position, on the first-transition timing;
	 * currentX -340 and positionX 0 give dx 340, and the int cast truncates fractions.
	 */
	protected final void addShadow(final SceneNode node, final MenuLayout prop) {
		if (prop.visible) {
			final TranslateAnimation anim = new TranslateAnimation();
			anim.duration = prop.firstTransitionDuration;
			anim.startOffset = prop.firstTransitionDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.dx = (int) (prop.positionX - prop.currentX);
			anim.dy = (int) (prop.positionY - prop.currentY);
			node.addEffect(anim);
		}
	}

	/**
	 * Exit move: the same distance negated, on the later transition timing, which carries the node
	 * back to its start point.
	 */
	protected final void addInverseShadow(final SceneNode node, final MenuLayout prop) {
		if (prop.visible) {
			final TranslateAnimation anim = new TranslateAnimation();
			anim.duration = prop.transitionDuration;
			anim.startOffset = prop.transitionDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.dx = -(int) (prop.positionX - prop.currentX);
			anim.dy = -(int) (prop.positionY - prop.currentY);
			node.addEffect(anim);
		}
	}

	/**
	 * Entrance scale from startScale to endScale; the inverse method swaps the ends and uses the
	 * later timing.
	 */
	protected final void addOutline(final SceneNode node, final MenuLayout prop) {
		if (prop.transitioning) {
			final ScaleAnimation anim = new ScaleAnimation();
			anim.duration = prop.firstScaleDuration;
			anim.startOffset = prop.firstScaleDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.fromScale = prop.startScale;
			anim.toScale = prop.endScale;
			node.addEffect(anim);
		}
	}

	protected final void addInverseOutline(final SceneNode node, final MenuLayout prop) {
		if (prop.transitioning) {
			final ScaleAnimation anim = new ScaleAnimation();
			anim.duration = prop.scaleDuration;
			anim.startOffset = prop.scaleDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.fromScale = prop.endScale;
			anim.toScale = prop.startScale;
			node.addEffect(anim);
		}
	}

	/**
	 * Alpha fade from startAlpha to endAlpha on the first timing; addInverseBorder runs it back.
	 */
	protected final void addBorder(final SceneNode node, final MenuLayout prop) {
		if (prop.active) {
			final AlphaAnimation2 anim = new AlphaAnimation2();
			anim.duration = prop.firstAlphaDuration;
			anim.startOffset = prop.firstAlphaDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.startAlpha = prop.startAlpha;
			anim.endAlpha = prop.endAlpha;
			node.addEffect(anim);
		}
	}

	protected final void addInverseBorder(final SceneNode node, final MenuLayout prop) {
		if (prop.active) {
			final AlphaAnimation2 anim = new AlphaAnimation2();
			anim.duration = prop.alphaDuration;
			anim.startOffset = prop.alphaDelay;
			extendEnd(anim.startOffset + anim.duration);
			anim.startAlpha = prop.endAlpha;
			anim.endAlpha = prop.startAlpha;
			node.addEffect(anim);
		}
	}
}
