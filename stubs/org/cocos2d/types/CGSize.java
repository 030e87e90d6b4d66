// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.types;

public class CGSize {
	public final float width, height;

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
