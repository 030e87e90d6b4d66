// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccRED = ccc3(255, 0, 0);
	public static final ccColor3B ccYELLOW = ccc3(255, 255, 0);
	public static final ccColor3B ccWHITE = ccc3(255, 255, 255);
	public int r, g, b;

	public static ccColor3B ccc3(int r, int g, int b) {
		ccColor3B color = new ccColor3B();
		color.r = r;
		color.g = g;
		color.b = b;
		return color;
	}
}
