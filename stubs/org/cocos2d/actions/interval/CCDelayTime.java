// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCAction {
	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	private CCDelayTime(float duration) {
		super(duration);
	}
}
