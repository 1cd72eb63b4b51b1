/*
 * Base for position-driven effects on a target SceneNode; setRange sets the from and to bounds
 * that subclasses clamp the read coordinate into.
 */
package jp.co.cyrenia.lib.menu.animation;

import jp.co.cyrenia.lib.scene.SceneNode;

public abstract class ViewAnimation {
	
	public ViewAnimationType type;
	protected float from;
	protected float to;
	public SceneNode target;

	public ViewAnimation(ViewAnimationType type) {
		this.type = type;
	}

	public abstract void apply();

	public final void setRange(float from, float to) {
		this.from = from;
		this.to = to;
	}
}
