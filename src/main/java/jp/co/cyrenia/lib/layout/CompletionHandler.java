/*
 * When onEnd fires, passes the section fixed at construction to the owning animator's
 * notifyListener, which forwards it to any registered listener.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.scene.OnEnd;

final class CompletionHandler implements OnEnd {
	
	final ItemAnimator owner;
	final MenuSection mode;
	
	CompletionHandler(ItemAnimator owner, MenuSection mode) {		
		this.owner = owner;
		this.mode = mode;
	}
	
	@Override
	public final void onEnd() {
		owner.notifyListener(mode);
	}
	
}
