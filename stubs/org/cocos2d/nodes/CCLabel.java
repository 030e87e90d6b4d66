// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.ccColor3B;

/**
 * Sizes itself from an Android Paint's measured text width and font height, and draws the text
 * flipped upright in the scene's y-up space, white until setColor.
 */
public class CCLabel extends CCNode {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text;

	public static CCLabel makeLabel(String text, String fontName, float size) {
		return new CCLabel(text, fontName, size);
	}

	private CCLabel(String text, String fontName, float size) {
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		setString(text);
	}

	public void setString(String text) {
		this.text = text;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		setContentSize(paint.measureText(text), metrics.descent - metrics.ascent);
	}

	public String getString() {
		return text;
	}

	public void setColor(ccColor3B color) {
		paint.setColor(Color.rgb(color.r, color.g, color.b));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(0, getContentSize().height);
		canvas.scale(1, -1);
		canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
		canvas.restore();
	}
}
