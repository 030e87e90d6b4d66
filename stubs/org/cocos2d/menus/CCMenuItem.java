// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	protected boolean isEnabled = true, isSelected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public String getSelector() {
		return selector;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/** Calls the selector on the target with this item as sender, while enabled. */
	public void activate() {
		if (isEnabled)
			perform(target, selector, this);
	}
}
