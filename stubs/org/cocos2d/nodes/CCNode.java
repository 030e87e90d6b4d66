// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Coordinates point up, rotation is clockwise in degrees, and the
 * children are kept in z order, stable by insertion. Schedules and actions advance on the
 * director's frames.
 */
public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private CGPoint position = CGPoint.ccp(0, 0);
	private float scaleX = 1, scaleY = 1, rotation, anchorX = 0.5f, anchorY = 0.5f, width, height;
	private boolean visible = true, paused;
	private int tag, zOrder;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.zOrder = z;
		int index = children.size();
		while (index > 0 && children.get(index - 1).zOrder > z)
			index--;
		children.add(index, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (children.remove(child) && cleanup)
			child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	/** Stops the actions and schedules of this node and of all below it. */
	void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode child : children)
			child.cleanup();
	}

	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint point) {
		setPosition(point.x, point.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	protected void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public CGSize getContentSize() {
		return new CGSize(width, height);
	}

	/** Maps this node's own space, whose origin is the bottom left of its content, to its parent's. */
	public Matrix nodeToParentTransform() {
		Matrix matrix = new Matrix();
		matrix.setTranslate(position.x, position.y);
		matrix.preRotate(-rotation);
		matrix.preScale(scaleX, scaleY);
		matrix.preTranslate(-anchorX * width, -anchorY * height);
		return matrix;
	}

	public boolean contains(float x, float y) {
		return x >= 0 && y >= 0 && x <= width && y <= height;
	}

	public void visit(Canvas canvas) {
		if (!visible)
			return;
		canvas.save();
		canvas.concat(nodeToParentTransform());
		draw(canvas);
		for (CCNode child : getChildren())
			child.visit(canvas);
		canvas.restore();
	}

	/** Draws the node's own content in its own space. */
	public void draw(Canvas canvas) {
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		for (CCAction action : actions)
			action.stop();
		actions.clear();
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children)
			child.collect(nodes);
	}

	/** Advances the schedules and actions; whatever a callback stops or removes meanwhile is skipped. */
	void tick(float dt) {
		if (paused)
			return;
		for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
			float[] timer = entry.getValue();
			if (timers.get(entry.getKey()) == timer && (timer[1] += dt) >= timer[0]) {
				float elapsed = timer[1];
				timer[1] = 0;
				perform(this, entry.getKey(), elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}

	/** Calls the public method of that name taking these arguments, as cocos2d's selectors do. */
	public static void perform(Object target, String selector, Object... args) {
		try {
			for (Method method : target.getClass().getMethods())
				if (method.getName().equals(selector) && method.getParameterTypes().length == args.length) {
					method.invoke(target, args);
					return;
				}
			throw new IllegalArgumentException(target.getClass().getName() + " has no " + selector);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
