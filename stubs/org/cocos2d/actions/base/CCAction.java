// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Starts when run on a node and advances by the time of each following frame. */
public abstract class CCAction {
	public final float duration;
	public float elapsed;
	protected CCNode target;
	protected boolean stopped;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
		stopped = false;
	}

	public void stop() {
		stopped = true;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	/** Sets the node to the state at this fraction of the duration. */
	protected void update(float time) {
	}
}
