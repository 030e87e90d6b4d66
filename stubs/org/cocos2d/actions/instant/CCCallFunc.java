// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's public method of no arguments when the action is reached. */
public class CCCallFunc extends CCAction {
	private final Object callee;
	private final String selector;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	private CCCallFunc(Object target, String selector) {
		super(0);
		callee = target;
		this.selector = selector;
	}

	@Override
	protected void update(float time) {
		CCNode.perform(callee, selector);
	}
}
