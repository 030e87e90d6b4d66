// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction action;

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	private CCRepeatForever(CCAction action) {
		super(0);
		this.action = action;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void step(float dt) {
		action.step(dt);
		if (action.isDone()) {
			float rest = action.elapsed - action.duration;
			action.start(target);
			action.step(rest);
		}
	}
}
