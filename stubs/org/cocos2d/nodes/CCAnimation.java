// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
	private final float delay;

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(delay);
	}

	private CCAnimation(float delay) {
		this.delay = delay;
	}

	public void addFrame(CCSpriteFrame frame) {
		frames.add(frame);
	}

	/** An image file of the assets. */
	public void addFrame(String file) {
		frames.add(new CCSpriteFrame(CCSpriteFrameCache.loadBitmap(file)));
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}

	public float delay() {
		return delay;
	}
}
