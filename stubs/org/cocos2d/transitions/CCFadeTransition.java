// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** The fade is drawing only, so the incoming scene shows at once. */
public class CCFadeTransition {
	public static CCScene transition(float duration, CCScene scene) {
		return scene;
	}
}
