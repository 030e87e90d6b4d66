// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another; it ends early when a callback stops it. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	private CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void step(float dt) {
		while (!stopped && current < actions.length) {
			CCAction action = actions[current];
			action.step(dt);
			if (!action.isDone())
				return;
			dt = action.elapsed - action.duration;
			if (++current < actions.length)
				actions[current].start(target);
		}
	}
}
