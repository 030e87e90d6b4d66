// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/** Shows each frame of the animation in turn on its sprite, for the animation's delay each. */
public class CCAnimate extends CCAction {
	private final List<CCSpriteFrame> frames;

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	private CCAnimate(CCAnimation animation) {
		super(animation.frames().size() * animation.delay());
		frames = animation.frames();
	}

	@Override
	protected void update(float time) {
		((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (time * frames.size()))));
	}
}
