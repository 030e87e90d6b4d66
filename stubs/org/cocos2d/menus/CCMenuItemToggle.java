// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.menus;

/** Shows one of its items; activating it shows the next one, then calls the selector. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		removeAllChildren(false);
		CCMenuItem item = items[index];
		float width = item.getContentSize().width * item.getScale();
		float height = item.getContentSize().height * item.getScaleY();
		setContentSize(width, height);
		item.setPosition(width / 2, height / 2);
		addChild(item);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		if (isEnabled) {
			setSelectedIndex((selectedIndex + 1) % items.length);
			super.activate();
		}
	}
}
