/*
 * Runs a tappable menu surface: onUpdate reads layout settings from string resources, builds one
 * ToggleItem per configured touch area, creates four animators and registers them as animation
 * listeners. A tap routed through TouchEventListener calls startTransition, which takes each
 * animator's duration toward the target state and schedules a TransitionTask after the longest
 * one; setState(transition) then disables touch. When the task fires, setState with the final
 * state notifies every registered listener and re-enables touch. setMenuVisible buffers its
 * request in the pending fields until the surface is initialized, and onUpdate applies it.
 */
package jp.co.cyrenia.lib.menu;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.menu2.MenuEffect;
import jp.co.cyrenia.lib.layout.FixedSequenceSprite;
import jp.co.cyrenia.lib.layout.InfoTicker;
import jp.co.cyrenia.lib.layout.LayoutBase;
import jp.co.cyrenia.lib.layout.SequenceSprite;
import jp.co.cyrenia.lib.layout.StateListener;
import jp.co.cyrenia.lib.scene.OnAction;
import jp.co.cyrenia.lib.scene.ToggleItem;

public final class MenuController extends GameSurfaceView {

	/**
	 * Set when setMenuVisible runs before initialization; onUpdate applies pendingList and
	 * pendingVisible once and then clears this flag.
	 */
	boolean pendingUpdate;
	boolean pendingVisible;
	List pendingList;
	MenuEventListener listener;
	/**
	 * ToggleItems in configuration order; an item's position here is the index passed to
	 * startTransition.
	 */
	List items = new ArrayList<ToggleItem>();
	/**
	 * Starts at menuOff; while it is transition, taps are ignored and touchEnabled is false.
	 */
	MenuState state = MenuState.menuOff;
	List transitionListeners = new ArrayList<AnimationEventListener>();
	InfoTicker touchAnimator;
	jp.co.cyrenia.lib.layout.MenuController inside;
	MenuEffect config;
	LayoutBase scaleAnimator;
	LayoutBase fadeAnimator;

	public MenuController(Context context) {
		super(context);
	}

	/**
	 * Notifies listeners in registration order; MenuStateListener also calls this, so events it
	 * receives reach every registered listener.
	 */
	void notifyAnimationEvent(MenuAnimationEvent event) {
		for (AnimationEventListener l : (List<AnimationEventListener>) transitionListeners) {
			l.onAnimationEvent(event);
		}
	}

	/**
	 * Rejects null with NullPointerException and ignores a listener already in the list, so no
	 * listener is notified twice per event.
	 */
	private void addAnimationListener(AnimationEventListener listener) {
		if (listener == null)
			throw new NullPointerException();
		if (!transitionListeners.contains(listener)) {
			transitionListeners.add(listener);
		}
	}
	
	/**
	 * The old state must be read before assignment: leaving menuOff announces startMenuOnAnimation
	 * and leaving menuOn announces startMenuOffAnimation, while a transition to transition sends
	 * no event. Any other target is stored first and then announces the matching end event.
	 */
	void setState(MenuState state) {
		if (state == MenuState.transition) {
			if (this.state == MenuState.menuOff) {
				notifyAnimationEvent(MenuAnimationEvent.startMenuOnAnimation);
			} else if (this.state == MenuState.menuOn) {
				notifyAnimationEvent(MenuAnimationEvent.startMenuOffAnimation);
			}

			this.state = state;
			touchEnabled = false;
		} else {
			this.state = state;
			if (this.state == MenuState.menuOff) {
				notifyAnimationEvent(MenuAnimationEvent.endMenuOffAnimation);
			} else if (this.state == MenuState.menuOn) {
				notifyAnimationEvent(MenuAnimationEvent.endMenuOnAnimation);
			}
			touchEnabled = true;
		}
	}

	/**
	 * Every animator is asked for its duration toward state from the same timestamp; index reaches
	 * only inside and identifies the tapped item.
	 */
	void startTransition(MenuState state, int index) {
		long now = System.currentTimeMillis();
		long fadeDuration = this.fadeAnimator.computeDuration(state, now);
		long scaleDuration = this.scaleAnimator.computeDuration(state, now);
		long insideDuration = this.inside.dispatch(state, now, index);
		long topDuration = this.touchAnimator.computeDuration(state, now);

		// Example: durations 300, 500, 200 and 0 ms give max 500, so the task's startTime is now +
		// 600 ms and it fires on the first update after that.
		long max = Math.max(topDuration, Math.max(insideDuration, Math.max(fadeDuration, scaleDuration)));
		rootSprite.seekTo(now);
		// The state change is applied once the longest animation has finished.
		TransitionTask task = new TransitionTask(this);
		task.controller = this;
		task.targetState = state;
		task.startTime = now + max + 100L;
		addEvent(task);
	}

	@Override
	public final void onUpdate() {
		// Boolean.valueOf yields true only for a case-insensitive "true"; any other value, or
		// none, turns the counter off.
		showFps = Boolean.valueOf(getResources().getString(R.string.fps_enabled));
		config = new MenuEffect();
		// Reads top__bg__color; it must be a string Color.parseColor accepts, or the call below
		// throws.
		config.name = ScreenHelper.getResourceString(ResourceKeys.key("bg", "color"), "string");
		// A missing or unrecognized top__sequence_type leaves type null, which skips the auto
		// start below and, in the checks shown, lets a tap close the menu as TapStop does.
		SequenceType type = null;
		String value = ScreenHelper.getResourceString("top__" + "sequence_type", "string");
		if (value != null) {
		    if (value.equals("auto_restart")) {
		    	type = SequenceType.AutoRestart;
		    } else if (value.equals("auto_stop")) {
		    	type = SequenceType.AutoStop;
		    } else if (value.equals("auto_none")) {
		    	type = SequenceType.AutoNone;
		    } else if (value.equals("tap_stop")) {
		    	type = SequenceType.TapStop;
		    } else if (value.equals("tap_none")) {
		    	type = SequenceType.TapNone;
		    }
		}
		config.type = type;
		// Reads top__menu__num; for each i from 0 to count-1 four floats come from keys such as
		// top__menu0__touch_inside_area_x, and a count of 0 or less creates no items.
		int count = ScreenHelper.getResourceInt(ResourceKeys.key("menu",
				"num"), "string");
		config.steps.clear();
		for (int i = 0; i < count; i++) {
			TouchArea ta = new TouchArea();
			ta.x = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", String.valueOf(i), "touch_inside_area_x"), "string");
			ta.y = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", String.valueOf(i), "touch_inside_area_y"), "string");
			ta.width = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", String.valueOf(i), "touch_inside_area_width"), "string");
			ta.height = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", String.valueOf(i), "touch_inside_area_height"), "string");
			config.steps.add(ta);
		}

		setDrawColor(Color.parseColor(config.name));
		
        // Each item shares touchListener and is added to rootSprite and to items in the same
        // order, so item i matches config step i.
        for (TouchArea touchArea : (List<TouchArea>) config.steps) {
        	ToggleItem item = new ToggleItem();
            item.area.x = touchArea.x;
            item.area.y = touchArea.y;
            item.area.width = touchArea.width;
            item.area.height = touchArea.height;
            item.setClickListener(touchListener);
            rootSprite.addChild(item);
            items.add(item);
        }

		// inside and touchAnimator receive the listener held now, so setListener must be called
		// before onUpdate for them to get it.
		fadeAnimator = new SequenceSprite();
		scaleAnimator = new FixedSequenceSprite();
		inside = new jp.co.cyrenia.lib.layout.MenuController(this.listener);
		touchAnimator = new InfoTicker(this.listener);

		fadeAnimator.setOrientation(this);
		scaleAnimator.setOrientation(this);
		inside.setHost(this);
		touchAnimator.setOrientation(this);
		// Events handed to stateListener are rebroadcast through notifyAnimationEvent.
		inside.setListener(stateListener);
		touchAnimator.setOwner(stateListener);
		
		long now = System.currentTimeMillis();
		// Registration order fade, scale, inside, touch is the order in which notifications
		// arrive.
		fadeAnimator.render(rootSprite);
		addAnimationListener(fadeAnimator);
		scaleAnimator.render(rootSprite);
		addAnimationListener(scaleAnimator);
		inside.init(rootSprite);
		addAnimationListener(inside);
		touchAnimator.render(rootSprite);
		addAnimationListener(touchAnimator);

		// Only the latest setMenuVisible call made before initialization is kept and applied here.
		if (pendingUpdate) {
			touchAnimator.setInfos(pendingList);
			inside.setMenuEnabled(pendingVisible);
			pendingUpdate = false;
		}

		// Auto types open from item 0 at once; startTransition runs before setState so that
		// setState still sees menuOff and announces startMenuOnAnimation.
		if (config.type == SequenceType.AutoRestart || config.type == SequenceType.AutoStop || config.type == SequenceType.AutoNone) {
			startTransition(MenuState.menuOn, 0);
			setState(MenuState.transition);
		}
	}

	/**
	 * One handler shared by every ToggleItem; it tells items apart by identity.
	 */
	private OnAction touchListener = new TouchEventListener(this);

	private StateListener stateListener = new MenuStateListener(this);
	
	public final void setListener(MenuEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Hiding passes a null list to setInfos and disables inside.
	 */
	public final void setMenuVisible(boolean visible, List list) {
		if (visible) {
			if (initialized) {
				touchAnimator.setInfos(list);
				inside.setMenuEnabled(true);
			} else {
				pendingList = list;
				pendingVisible = true;
				pendingUpdate = true;
			}
		} else {
			if (initialized) {
				touchAnimator.setInfos((List) null);
				inside.setMenuEnabled(false);
			} else {
				pendingList = null;
				pendingVisible = false;
				pendingUpdate = true;
			}
		}
	}

	/**
	 * Returns the current MenuState and changes nothing.
	 */
	public final MenuState updateScale() {
		return state;
	}
}
