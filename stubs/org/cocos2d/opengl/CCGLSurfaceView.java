// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * A plain view, no OpenGL: it draws the running scene on a Canvas and hands touches first to the
 * topmost enabled, visible menu item under them, otherwise to the touch-enabled layers.
 */
public class CCGLSurfaceView extends View {
	private CCMenuItem pressedItem;
	private Matrix pressedInverse;

	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null)
			return;
		canvas.save();
		canvas.translate(0, getHeight());
		canvas.scale(1, -1);
		scene.visit(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null)
			return true;
		float[] point = { event.getX(), getHeight() - event.getY() };
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			pressedItem = null;
			findItem(scene, new Matrix(), point);
			if (pressedItem != null)
				pressedItem.setSelected(true);
		}
		// The item pressed on ACTION_DOWN stays pressed while the finger moves, and it activates
		// only if the touch ends inside it, while a cocos2d menu moves the selection to whichever
		// item lies under a moving touch.
		if (pressedItem != null) {
			pressedInverse.mapPoints(point);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItem item = pressedItem;
				pressedItem = null;
				item.setSelected(false);
				if (action == MotionEvent.ACTION_UP && item.contains(point[0], point[1]))
					item.activate();
			}
			return true;
		}
		dispatchToLayers(scene, event, action);
		return true;
	}

	/** Visits in drawing order, so the last item found under the point is the topmost. */
	private void findItem(CCNode node, Matrix parent, float[] point) {
		if (!node.getVisible())
			return;
		Matrix world = new Matrix(parent);
		world.preConcat(node.nodeToParentTransform());
		for (CCNode child : node.getChildren()) {
			if (node instanceof CCMenu && child instanceof CCMenuItem && ((CCMenuItem) child).isEnabled()
					&& child.getVisible()) {
				Matrix childToWorld = new Matrix(world);
				childToWorld.preConcat(child.nodeToParentTransform());
				Matrix inverse = new Matrix();
				childToWorld.invert(inverse);
				float[] local = point.clone();
				inverse.mapPoints(local);
				if (child.contains(local[0], local[1])) {
					pressedItem = (CCMenuItem) child;
					pressedInverse = inverse;
				}
			}
			findItem(child, world, point);
		}
	}

	private void dispatchToLayers(CCNode node, MotionEvent event, int action) {
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
			CCLayer layer = (CCLayer) node;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
			else if (action == MotionEvent.ACTION_CANCEL)
				layer.ccTouchesCancelled(event);
		}
		for (CCNode child : node.getChildren())
			dispatchToLayers(child, event, action);
	}
}
