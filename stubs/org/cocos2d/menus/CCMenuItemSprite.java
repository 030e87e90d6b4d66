// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.menus;

import android.graphics.Canvas;

import org.cocos2d.nodes.CCSprite;

/** Draws the image of its state; one sprite may serve several items. */
public class CCMenuItemSprite extends CCMenuItem {
	private final CCSprite normalImage, selectedImage, disabledImage;

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return item(normal, selected, null, target, selector);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCSprite disabled, Object target,
			String selector) {
		return new CCMenuItemSprite(normal, selected, disabled, target, selector);
	}

	private CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		disabledImage = disabled;
		setContentSize(normal.getContentSize().width, normal.getContentSize().height);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isEnabled && disabledImage != null)
			disabledImage.draw(canvas);
		else
			(isSelected ? selectedImage : normalImage).draw(canvas);
	}
}
