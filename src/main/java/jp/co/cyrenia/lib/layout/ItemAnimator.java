/*
 * Builds and schedules the enter and exit animations of a menu's icon items on a shared stage
 * overlay. render first settles the settings flags and rebuilds the frame tables, the display
 * order and the item list. It then calls the createItems hook, which subclasses fill through
 * addItem. computeDuration, for menuOn or menuOff, clears each item's actions and adds stage
 * effects plus per-item translate, alpha, scale and frame animations, optionally staggered item by
 * item. It returns the latest finish time. The items, the two position lists and the two delay
 * caches are state shared between these calls, so render must run before computeDuration, and
 * translate targets must be filled before a locked pass reads them.
 */
package jp.co.cyrenia.lib.layout;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.menu.MenuEventListener;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.SelectionMode;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.menu.animation.AlphaAnimation2;
import jp.co.cyrenia.lib.menu.animation.AlphaViewAnimation;
import jp.co.cyrenia.lib.menu.animation.AnimationType;
import jp.co.cyrenia.lib.menu.animation.CubicEaseOut;
import jp.co.cyrenia.lib.menu.animation.Curve;
import jp.co.cyrenia.lib.menu.animation.CurveType;
import jp.co.cyrenia.lib.menu.animation.Direction;
import jp.co.cyrenia.lib.menu.animation.FrameAnimation;
import jp.co.cyrenia.lib.menu.animation.LogCurve;
import jp.co.cyrenia.lib.menu.animation.OvershootCurve;
import jp.co.cyrenia.lib.menu.animation.QuadEaseOut;
import jp.co.cyrenia.lib.menu.animation.ScaleAnimation;
import jp.co.cyrenia.lib.menu.animation.ScaleViewAnimation;
import jp.co.cyrenia.lib.menu.animation.ScrollAnimation;
import jp.co.cyrenia.lib.menu.animation.SqrtCurve;
import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;
import jp.co.cyrenia.lib.scene.ColorOverlay;
import jp.co.cyrenia.lib.scene.NewBadge;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.scene.SelectableItem;
import jp.co.cyrenia.lib.scene.SelectionGroup;
import jp.co.cyrenia.lib.menu2.MenuLayout;
import jp.co.cyrenia.lib.menu2.MenuSettings;

public abstract class ItemAnimator extends LayoutBase {

	/**
	 * Every item built by addItem joins this group; render replaces it with a new group before the
	 * items are created.
	 */
	public SelectionGroup itemGroup;
	protected MenuSettings settings;
	protected int variant;
	/**
	 * Overlay the items are drawn on, which also carries the stage-wide shadow, outline, border
	 * and scroll effects; it must be set before render and computeDuration run.
	 */
	protected ColorOverlay stage;
	protected MenuController controlPoints;
	/**
	 * Receives the section of an item whose animation ends; while null, notifyListener does
	 * nothing.
	 */
	protected MenuEventListener listener;
	protected int scale = 1;

	public ItemAnimator(MenuSettings settings, int variant) {
		this.settings = settings;
		this.variant = variant;		
	}
	
	/**
	 * Builds the easing curve for the given type and copies the four control values into it; a
	 * type not listed here gives null. For Cubic the second pair is scaled by 0.2, so x2 = 50 is
	 * stored as 10, and that scaled value is what start takes below.
	 */
	protected static Curve createCurve(CurveType easing, float x1, float y1, float x2, float y2) {
		Curve result = null;
		if (easing == CurveType.Parabola) {
			result = new QuadEaseOut();
			((QuadEaseOut) result).curve.x1 = x1;
			((QuadEaseOut) result).curve.y1 = y1;
			((QuadEaseOut) result).curve.x2 = x2;
			((QuadEaseOut) result).curve.y2 = y2;
		} else if (easing == CurveType.Trapezium) {
			result = new OvershootCurve();
			((OvershootCurve) result).curve.x1 = x1;
			((OvershootCurve) result).curve.y1 = y1;
			((OvershootCurve) result).curve.x2 = x2;
			((OvershootCurve) result).curve.y2 = y2;
		} else if (easing == CurveType.Cubic) {
			result = new CubicEaseOut();
			((CubicEaseOut) result).curve.x1 = x1;
			((CubicEaseOut) result).curve.y1 = y1;
			((CubicEaseOut) result).curve.x2 = x2 * 0.2f;
			((CubicEaseOut) result).curve.y2 = y2 * 0.2f;
		} else if (easing == CurveType.SquareRoot) {
			result = new SqrtCurve();
			((SqrtCurve) result).curve.x1 = x1;
			((SqrtCurve) result).curve.y1 = y1;
			((SqrtCurve) result).curve.x2 = x2;
			((SqrtCurve) result).curve.y2 = y2;
		} else if (easing == CurveType.Logarithm) {
			result = new LogCurve();
			((LogCurve) result).curve.x1 = x1;
			((LogCurve) result).curve.y1 = y1;
			((LogCurve) result).curve.x2 = x2;
			((LogCurve) result).curve.y2 = y2;
		}
		if (result != null) {
			// The mapped range's ends, which getStart and getEnd ease.
			result.curve.start = result.curve.x2;
			result.curve.end = result.curve.y2;
		}
		return result;
	}
	
	// Staggered delay per item: counted on from startIndex in the given direction, wrapping around.
	private static long[] computeFrameTimes(int frameCount, int startIndex, jp.co.cyrenia.lib.layout.Direction direction, long interframeTime) {
		// Worked example with frameCount 4, startIndex 1, interframeTime 100: Forward fills
		// indices 1, 2, 3 then 0 with 0, 100, 200, 300, and Reverse fills 1, 0 then 3, 2 with the
		// same values. Any other direction leaves every delay at 0. startIndex must lie in
		// 0..frameCount-1, or an index falls outside the array.
		long[] result = new long[frameCount];
		if (direction == jp.co.cyrenia.lib.layout.Direction.Forward) {
			int step = 0;
			for (int counter = startIndex; counter < frameCount; counter++) {
				result[counter] = step * interframeTime;
				step++;
			}
			for (int counter = 0; counter < startIndex; counter++) {
				result[counter] = step * interframeTime;
				step++;
			}
		} else if (direction == jp.co.cyrenia.lib.layout.Direction.Reverse) {
			int step = 0;
			for (int counter = startIndex; counter >= 0; counter--) {
				result[counter] = step * interframeTime;
				step++;
			}
			for (int counter = frameCount - 1; counter > startIndex; counter--) {
				result[counter] = step * interframeTime;
				step++;
			}
		}
		return result;
	}

	/**
	 * Adds a scale from the start to the end icon scale that begins delay after the action starts,
	 * and hands its finish time, delay plus duration, to extendEnd.
	 */
	private void addOffsetFrame(SelectableItem target, MenuSettings settings, long duration, long delay) {

		ScaleAnimation animation = new ScaleAnimation();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);
		animation.fromScale = settings.iconStartScale;
		animation.toScale = settings.iconEndScale;
		target.addAction(animation);

	}

	/**
	 * Exit counterpart of addOffsetFrame, scaling from the end scale back to the start scale.
	 */
	private void addReverseOffsetFrame(SelectableItem target, MenuSettings settings, long duration, long delay) {

		ScaleAnimation animation = new ScaleAnimation();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);
		animation.fromScale = settings.iconEndScale;
		animation.toScale = settings.iconStartScale;
		target.addAction(animation);

	}

	/**
	 * Moves the item from where it stands to basePositions[itemNumber]; dx and dy are truncated to
	 * int, so an item at (30.7, 10) bound for (100, 10) gets dx = 69. basePositions must hold an
	 * entry for itemNumber.
	 */
	private void addTranslateFrame(SelectableItem target, int itemNumber, long duration, long delay) {

		TranslateAnimation animation = new TranslateAnimation();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.dx = (int) (basePositions.get(itemNumber).x - target.area.x);
		animation.dy = (int) (basePositions.get(itemNumber).y - target.area.y);
		target.addAction(animation);

	}

	/**
	 * Exit counterpart that moves the item to positions[itemNumber], the target computePositions
	 * produced for it.
	 */
	private void addReverseTranslateFrame(SelectableItem target, int itemNumber, long duration, long delay) {

		TranslateAnimation animation = new TranslateAnimation();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.dx = (int) (positions.get(itemNumber).x - target.area.x);
		animation.dy = (int) (positions.get(itemNumber).y - target.area.y);
		target.addAction(animation);

	}

	/**
	 * Fades from the start to the end icon alpha, with the same timing rules as the other frame
	 * builders.
	 */
	private void addAlphaFrame(SelectableItem target, MenuSettings settings, long duration, long delay) {

		AlphaAnimation2 animation = new AlphaAnimation2();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.startAlpha = settings.iconStartAlpha;
		animation.endAlpha = settings.iconEndAlpha;
		target.addAction(animation);

	}

	/**
	 * Exit counterpart of addAlphaFrame, fading from the end alpha back to the start alpha.
	 */
	private void addReverseAlphaFrame(SelectableItem target, MenuSettings settings, long duration, long delay) {

		AlphaAnimation2 animation = new AlphaAnimation2();
		animation.duration = duration;
		animation.startOffset = delay;
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.startAlpha = settings.iconEndAlpha;
		animation.endAlpha = settings.iconStartAlpha;
		target.addAction(animation);

	}

	/**
	 * Plays the frame sequence stored for the given icon index in frameIndices, which render
	 * builds only when iconFrameEnabled is set.
	 */
	private void addImageFrame(SelectableItem target, int itemNumber, long duration, long delay) {
		
		FrameAnimation animation = new FrameAnimation();
		animation.duration = duration;
		animation.startOffset = delay;		
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.frames = frameIndices.get(itemNumber);
		target.addAction(animation);
		
	}

	/**
	 * Used by the exit pass; it plays the same sequence as addImageFrame.
	 */
	private void addReverseImageFrame(SelectableItem target, int itemNumber, long duration, long delay) {
		
		FrameAnimation animation = new FrameAnimation();
		animation.duration = duration;
		animation.startOffset = delay;		
		this.extendEnd(animation.startOffset + animation.duration);		
		animation.frames = frameIndices.get(itemNumber);
		target.addAction(animation);
		
	}

	/**
	 * Icon indices in display order, a permutation of 0..iconCount-1 from fillOrder; it picks each
	 * item's frame table in computeDuration.
	 */
	protected List<Integer> order = new ArrayList<Integer>();
	/**
	 * One frame index array per icon for the enter and exit frame animations, built by render.
	 */
	protected List<int[]> frameIndices;
	/**
	 * One frame index array per icon for the click animation, built by buildImageIndices and read
	 * by addItem.
	 */
	protected List<int[]> imageIndices;

	/**
	 * With iconShuffle set, draws without replacement from 0..iconCount-1, giving a random
	 * permutation such as [2, 0, 1] for three icons; otherwise the order is the identity. Clearing
	 * first lets render call it again without piling up entries.
	 */
	private void fillOrder() {
		order.clear();
		if (settings.iconShuffle) {
			List<Integer> original = new ArrayList<Integer>();
			for (int i = 0; i < settings.iconCount; i++)
				original.add(i);
			for (int i = 0; i < settings.iconCount; i++) {
				int choice = ScreenHelper.getRandom().nextInt(original.size());
				order.add(original.get(choice));
				original.remove(choice);
			}
		} else {
			for (int i = 0; i < settings.iconCount; i++)
				order.add(i);
		}
	}

	/**
	 * items holds every created badge in creation order; positions holds the exit targets and
	 * basePositions the on-stage spots the enter pass returns items to, both indexed by the item's
	 * place in items.
	 */
	protected List<NewBadge> items = new ArrayList<NewBadge>();
	protected List<PointF> positions = new ArrayList<PointF>();
	protected List<PointF> basePositions = new ArrayList<PointF>();
	/**
	 * Creates one badge for a menu section at (x, y), draws it on the stage and registers it in
	 * items and itemGroup. With iconClickFrameEnabled it must run after render has built
	 * imageIndices, since the click animation reads imageIndices.get(itemNumber).
	 */
	protected final void addItem(int itemNumber, MenuSection item, int icon, int text, float x, float y) {		

		NewBadge child = new NewBadge(icon, text, SelectionMode.WithAnimation, item);
		// Only the info section loads its badge.
		if (item == MenuSection.info) {
			child.loadBadge();
		}
		child.area.x = x;
		child.area.y = y;
		stage.drawOn(child);
		items.add(child);

		itemGroup.add(child);
		
		// Start scale and alpha are applied up front so the item already shows the values the
		// enter animations begin from.
		if (settings.iconShown)
			child.setScale(settings.iconStartScale);
		if (settings.iconAlphaShown)
			child.setAlpha(settings.iconStartAlpha);

		// Rotation and movement animators use curves built by createCurve from their own settings,
		// with the range set from the same first pair of control values.
		if (settings.rotating) {
			ScaleViewAnimation spinner = new ScaleViewAnimation();
			spinner.curve = createCurve(settings.rotationEase, settings.offsetX, settings.offsetY, settings.currentX2, settings.currentY2);
			spinner.setDirection(Direction.Virtual);
			spinner.setScale(settings.rotationAngle);
			spinner.setRange(settings.offsetX, settings.offsetY);
			child.addAnimator(spinner);
		}

		if (settings.moving) {
			AlphaViewAnimation mover = new AlphaViewAnimation();
			mover.curve = createCurve(settings.moveEase, settings.pivotX, settings.pivotY, settings.currentWidth, settings.currentHeight);
			mover.setDirection(Direction.Virtual);
			mover.setRange(settings.pivotX, settings.pivotY);
			child.addAnimator(mover);
		}

		child.clearDeferred();
		if (settings.iconClickFrameEnabled) {
			FrameAnimation animation = new FrameAnimation();
			animation.duration = settings.iconClickFrameDuration;
			animation.frames = imageIndices.get(itemNumber);
			child.addDeferred(animation);
		}
		
		// Completion reports this item's section to the listener, and visibility changes become
		// click start and end events.
		child.setListener(new CompletionHandler(this, item));
		child.setStateListener(new ClickHandler(this));
		
	}

	/**
	 * Stagger delays per animation type for the enter and exit passes. Each is computed on the
	 * first sequential pass of its type and then reused for the life of this animator, even if the
	 * settings change later.
	 */
	private HashMap<AnimationType, long[]> forwardCache = new HashMap<AnimationType, long[]>();
	private HashMap<AnimationType, long[]> reverseCache = new HashMap<AnimationType, long[]>();

	@Override
	public final long computeDuration(MenuState state, long deadline) {
		// endTime is reset here and returned at the end; each animation added in between hands its
		// finish time to extendEnd.
		endTime = 0;
		if (state == MenuState.menuOn) {

			// Stage effects are cleared before being added again, so repeated passes do not stack
			// them.
			stage.clearEffects();
			addShadow(stage, settings);
			addOutline(stage, settings);
			addBorder(stage, settings);
			if (settings.ready) {
				ScrollAnimation animation = new ScrollAnimation();
				animation.distance = (int) settings.progress;
				animation.duration = settings.elapsed;
				animation.startOffset = settings.duration;
				extendEnd(animation.duration + animation.startOffset);
				stage.addEffect(animation);
			}

			for (int i = 0; i < items.size(); i++) {

				items.get(i).clearActions();

				// Items beyond iconCount wrap around: with 3 icons and 5 items, item 4 uses
				// order[1]. iconCount must be nonzero.
				final int index = order.get(i % settings.iconCount);
				
				if (settings.locked) {
					// Sequential mode spreads the gap between the whole-phase duration and one
					// item's duration over iconCount-1 steps. With a first duration of 1000, a
					// sequential duration of 400 and 4 icons, step is 200, delays run from 0 to
					// 600 and the last item ends at 1000.
					if (settings.iconTransitionSequential && settings.iconCount > 1) {
						if (!forwardCache.containsKey(AnimationType.Translate)) {
							long step = (settings.iconFirstTransitionDuration - settings.iconTransitionSequentialDuration) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconSequentialStartIndex, settings.iconSequentialDirection, step);
							forwardCache.put(AnimationType.Translate, delays);
						}
						long delay = settings.iconFirstTransitionDelay + forwardCache.get(AnimationType.Translate)[i % settings.iconCount];						
						// Translate targets are looked up by the item's place i, while the frame
						// animations below use the shuffled index.
						addTranslateFrame(items.get(i), i, settings.iconTransitionSequentialDuration, delay);
					} else {
						addTranslateFrame(items.get(i), i, settings.iconFirstTransitionDuration, settings.iconFirstTransitionDelay);
					}
				}

				if (settings.iconAlphaShown) {
					if (settings.iconAlphaSequential && settings.iconCount > 1) {
						if (!forwardCache.containsKey(AnimationType.Alpha)) {
							long step = (settings.iconFirstAlphaDuration - settings.iconAlphaSequentialDuration) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconAlphaSequentialStartIndex, settings.iconAlphaSequentialDirection, step);
							forwardCache.put(AnimationType.Alpha, delays);
						}
						long delay = settings.iconFirstAlphaDelay + forwardCache.get(AnimationType.Alpha)[i % settings.iconCount];						
						addAlphaFrame(items.get(i), settings, settings.iconAlphaSequentialDuration, delay);
					} else {
						addAlphaFrame(items.get(i), settings, settings.iconFirstAlphaDuration, settings.iconFirstAlphaDelay);
					}
				}

				if (settings.iconShown) {
					if (settings.iconScaleSequential && settings.iconCount > 1) {
						if (!forwardCache.containsKey(AnimationType.Scale)) {
							long step = (settings.iconFirstScaleDuration - settings.iconScaleSequentialDuration) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconScaleSequentialStartIndex, settings.iconScaleSequentialDirection, step);
							forwardCache.put(AnimationType.Scale, delays);
						}
						long delay = settings.iconFirstScaleDelay + forwardCache.get(AnimationType.Scale)[i % settings.iconCount];						
						addOffsetFrame(items.get(i), settings, settings.iconScaleSequentialDuration, delay);
					} else {
						addOffsetFrame(items.get(i), settings, settings.iconFirstScaleDuration, settings.iconFirstScaleDelay);
					}
				}
				
				if (settings.iconFrameEnabled) {
					if (settings.iconFrameSequential && settings.iconCount > 1) {
						if (!forwardCache.containsKey(AnimationType.Frame)) {
							long step = (settings.iconFirstFrameDuration - settings.iconFrameSequentialDuration) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconFrameSequentialStartIndex, settings.iconFrameSequentialDirection, step);
							forwardCache.put(AnimationType.Frame, delays);
						}
						long delay = settings.iconFirstFrameDelay + forwardCache.get(AnimationType.Frame)[i % settings.iconCount];						
						addImageFrame(items.get(i), index, settings.iconFrameSequentialDuration, delay);
					} else {
						addImageFrame(items.get(i), index, settings.iconFirstFrameDuration, settings.iconFirstFrameDelay);
					}
				}

				items.get(i).setDeadline(deadline);

			}

		} else if (state == MenuState.menuOff) {


			stage.clearEffects();
			addInverseShadow(stage, settings);
			addInverseOutline(stage, settings);
			addInverseBorder(stage, settings);
			// The exit scroll moves the stage back by the same progress distance, using the exit
			// timing settings.
			if (settings.ready) {
				ScrollAnimation animation = new ScrollAnimation();
				animation.distance = -(int) settings.progress;
				animation.duration = settings.startTime;
				animation.startOffset = settings.endTime;
				extendEnd(animation.duration + animation.startOffset);
				stage.addEffect(animation);
			}

			// Exit targets come from the items' current areas. basePositions is then emptied and,
			// when locked, refilled with each item's current spot, so a later menuOn pass can
			// return it there.
			computePositions();
			basePositions.clear();
			
			for (int i = 0; i < items.size(); i++) {
			
				items.get(i).clearActions();

				final int index = order.get(i % settings.iconCount);

				if (settings.locked) {
					basePositions.add(new PointF(items.get(i).area.x, items.get(i).area.y));
					if (settings.transitionStarted && settings.iconCount > 1) {
						if (!reverseCache.containsKey(AnimationType.Translate)) {
							// Same stagger formula with the exit settings: transitionStartTime is
							// one item's duration and iconTransitionElapsed the whole span.
							long step = (settings.iconTransitionElapsed - settings.transitionStartTime) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.transitionIndex, settings.transitionDirection2, step);
							reverseCache.put(AnimationType.Translate, delays);
						}
						long delay = settings.elapsedTime + reverseCache.get(AnimationType.Translate)[i % settings.iconCount];
						addReverseTranslateFrame(items.get(i), i, settings.transitionStartTime, delay);						
					} else {
						addReverseTranslateFrame(items.get(i), i, settings.iconTransitionElapsed, settings.elapsedTime);
					}
				}
				if (settings.iconAlphaShown) {
					if (settings.iconAlphaStarted && settings.iconCount > 1) {
						if (!reverseCache.containsKey(AnimationType.Alpha)) {
							long step = (settings.iconAlphaStartTime - settings.iconAlphaTime) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconAlphaCounter, settings.iconAlphaDirection, step);
							reverseCache.put(AnimationType.Alpha, delays);
						}
						long delay = settings.iconAlphaElapsed + reverseCache.get(AnimationType.Alpha)[i % settings.iconCount];
						addReverseAlphaFrame(items.get(i), settings, settings.iconAlphaTime, delay);						
					} else {
						addReverseAlphaFrame(items.get(i), settings, settings.iconAlphaStartTime, settings.iconAlphaElapsed);
					}
				}
				if (settings.iconShown) {
					if (settings.iconScaleStarted && settings.iconCount > 1) {
						if (!reverseCache.containsKey(AnimationType.Scale)) {
							long step = (settings.iconScaleStartTime - settings.iconScaleElapsed) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconScaleIndex, settings.iconScaleDirection, step);
							reverseCache.put(AnimationType.Scale, delays);
						}
						long delay = settings.iconScaleTime + reverseCache.get(AnimationType.Scale)[i % settings.iconCount];
						addReverseOffsetFrame(items.get(i), settings, settings.iconScaleElapsed, delay);						
					} else {
						addReverseOffsetFrame(items.get(i), settings, settings.iconScaleStartTime, settings.iconScaleTime);
					}
				}
				if (settings.iconFrameEnabled) {
					if (settings.iconFrameStarted && settings.iconCount > 1) {
						if (!reverseCache.containsKey(AnimationType.Frame)) {
							long step = (settings.iconFrameStartTime - settings.iconFrameTime) / (settings.iconCount - 1);
							long[] delays = computeFrameTimes(settings.iconCount, settings.iconFrameIndex, settings.iconFrameDirection, step);
							reverseCache.put(AnimationType.Frame, delays);
						}
						long delay = settings.iconFrameElapsed + reverseCache.get(AnimationType.Frame)[i % settings.iconCount];
						addReverseImageFrame(items.get(i), index, settings.iconFrameTime, delay);						
					} else {
						addReverseImageFrame(items.get(i), index, settings.iconFrameStartTime, settings.iconFrameElapsed);
					}
				}

				// Where the enter pass sets a deadline, the exit pass calls requestAnimation on
				// each item instead.
				items.get(i).requestAnimation();

			}
		}
		return endTime;
	}

	public void createItems(SceneNode ground) {		
	}

	/**
	 * Fills positions with one exit target per item according to iconTransitionType. It reads the
	 * items' current areas, so it must run before they are moved.
	 */
	protected final void computePositions() {
		positions.clear();
		for (int i = 0; i < items.size(); i++) {
			PointF position = new PointF(0, 0);
			switch (settings.iconTransitionType) {
			case Symmetry:
				// Moves the item along its ray from the center until it lies just outside the stage.
				float x = items.get(i).area.x;
				float y = items.get(i).area.y;
				float w = items.get(i).area.width;
				float h = items.get(i).area.height;
				position = new PointF(0, 0);
				// Items at the origin, or with zero width or height, keep the target (0, 0). The
				// diagonals of slope ±h/w split the plane into four regions coded by r. Example: a
				// 20 by 20 item at (10, 40) on a 200 by 300 stage gives r = 3, so y becomes -(300
				// + 20) / 2 = -160 and x becomes 10 / 40 * -160 = -40.
				if (w != 0 && h != 0 && (x != 0 || y != 0)) {
					int r = 0;
					r += (y >= (h / w * x)) ? 1 : 0;
					r += (y >= (-h / w * x)) ? 2 : 0;
					if (r == 3) {
						position.y = (-(stage.area.height + h) / 2);
						if (y != 0)
							position.x = x / y * position.y;
					} else if (r == 2) {
						position.x = (-(stage.area.width + w) / 2);
						position.y = y / x * position.x;
					} else if (r == 1) {
						position.x = ((stage.area.width + w) / 2);
						position.y = y / x * position.x;
					} else {
						position.y = ((stage.area.height + h) / 2);
						position.x = x / y * position.y;
					}
				}
				break;
			case Free:
				// Every item gets the same preset point.
				position.x = settings.iconPrePositionX;
				position.y = settings.iconPrePositionY;
				break;
			case None:
				position.x = items.get(i).area.x;
				position.y = items.get(i).area.y;
				break;
			default:
				position.x = 0;
				position.y = 0;
				break;
			}
			positions.add(position);
		}		
	}

	@Override
	protected final void applyAlignment(SceneNode element, MenuLayout offset) {
		element.area.width = offset.width;
		element.area.height = offset.height;
		super.applyAlignment(element, offset);
	}

	@Override
	public final void render(SceneNode ground) {

		// These writes change the shared settings: translation is turned off for type None, any
		// nonzero currentAlpha disables both the stage scroll and translation, and a stage scroll
		// with nonzero progress also disables translation.
		if (settings.locked && settings.iconTransitionType == ArrangeMode.None) {
			settings.locked = false;
		}
		if (Math.abs(settings.currentAlpha) > 0) {
			settings.ready = false;
			settings.locked = false;
		} else if (settings.ready && Math.abs(settings.progress) > 0) {
			settings.locked = false;
		}

		itemGroup = new SelectionGroup();

		if (settings.iconFrameEnabled) {
			frameIndices = new ArrayList<int[]>();
			frameIndices.clear();
			for (int i = 0; i < settings.iconCount; i++) {
				int[] frames = new int[settings.iconFrameCount];
				for (int j = 0; j < settings.iconFrameCount; j++) {
					// Each row copies the first iconFrameCount frames for this icon from the table
					// chosen by variant and the icon's table index; menuIcons needs at least
					// iconCount entries.
					frames[j] = TopDrawableTables.topMenuIconFrames[variant][settings.menuIcons.get(i).index][j];
				}
				frameIndices.add(frames);
			}
		}

		if (settings.iconClickFrameEnabled) {
			buildImageIndices();
		}

		fillOrder();
		items.clear();
		createItems(ground);

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		if (settings.color != null) {
			stage.setColor(Color.parseColor(settings.color));
		}

	}

	@Override
	public final void onAnimationEvent(MenuAnimationEvent animationEvent) {
	}

	public final void setListener(MenuEventListener listener) {
		this.listener = listener;
	}

	protected final void notifyListener(MenuSection section) {
		if (listener != null) {
			listener.onSectionSelected(section);
		}
	}

	/**
	 * Records every item's current position in basePositions, which the locked menuOn pass reads
	 * by item index.
	 */
	protected final void extendBasePositions() {
		basePositions.clear();
		for (int i = 0; i < items.size(); i++) {
			PointF point = new PointF();
			point.x = items.get(i).area.x;
			point.y = items.get(i).area.y;
			basePositions.add(point);
		}
	}

	/**
	 * Builds one click frame array per icon from the variant's click frame table,
	 * iconClickFrameCount entries each, replacing any previous list.
	 */
	private void buildImageIndices() {
		imageIndices = new ArrayList<int[]>();
		for (int i = 0; i < settings.iconCount; i++) {
			int[] frames = new int[settings.iconClickFrameCount];
			for (int j = 0; j < settings.iconClickFrameCount; j++) {
				frames[j] = TopDrawableTables.topMenuIconClickFrames[variant][settings.menuIcons.get(i).index][j];
			}
			imageIndices.add(frames);
		}
	}

}
