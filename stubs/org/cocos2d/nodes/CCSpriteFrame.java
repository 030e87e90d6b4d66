// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

/** One image that a sprite can show. */
public class CCSpriteFrame {
	final Bitmap bitmap;

	CCSpriteFrame(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
