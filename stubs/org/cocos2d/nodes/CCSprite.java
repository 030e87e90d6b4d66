// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CCSprite extends CCNode {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private CCSpriteFrame frame;
	private boolean flipX;

	/** An image file of the assets. */
	public static CCSprite sprite(String file) {
		return new CCSprite(new CCSpriteFrame(CCSpriteFrameCache.loadBitmap(file)));
	}

	/** A frame of the shared frame cache. */
	public static CCSprite sprite(String frameName, boolean fromCache) {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frameName);
		if (frame == null)
			throw new IllegalArgumentException("no sprite frame " + frameName);
		return new CCSprite(frame);
	}

	CCSprite(CCSpriteFrame frame) {
		setDisplayFrame(frame);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		setContentSize(frame.bitmap.getWidth(), frame.bitmap.getHeight());
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public void setOpacity(int opacity) {
		paint.setAlpha(opacity);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(flipX ? getContentSize().width : 0, getContentSize().height);
		canvas.scale(flipX ? -1 : 1, -1);
		canvas.drawBitmap(frame.bitmap, 0, 0, paint);
		canvas.restore();
	}
}
