package com.game.coverorange;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.utils.Global;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as a user would and reaches it only through the screen, time and the saved prefs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected ActivityController<MainActivity> controller;
	protected final SoundEngine sound = SoundEngine.sharedEngine();

	/** The process outlives a test here, so the state a fresh process starts with is set again. */
	@Before
	public void freshProcess() {
		Global.sound = Global.audio = true;
		Global.selectLevel = 0;
		Global.m_score = new int[20];
		sound.effects.clear();
	}

	protected static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("CoverOrangeInfo.dat", Context.MODE_PRIVATE);
	}

	/** A launch after the first one, which showed the help. */
	protected MainActivity launch() {
		prefs().edit().putBoolean("Launch Application", true).commit();
		return launchFresh();
	}

	protected MainActivity launchFresh() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(0.1);
		return controller.get();
	}

	protected static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected View screen() {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static CCNode scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** The first node of that class in the running scene, or null. */
	protected static <T> T find(Class<T> type) {
		for (CCNode node : nodes(scene()))
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

	protected static List<CCNode> nodes(CCNode root) {
		List<CCNode> nodes = new ArrayList<CCNode>();
		nodes.add(root);
		for (CCNode child : root.getChildren())
			nodes.addAll(nodes(child));
		return nodes;
	}

	/** The nodes whose centre the screen shows, in drawing order, each with that place on the view. */
	protected Map<CCNode, float[]> onScreen() {
		Map<CCNode, float[]> shown = new LinkedHashMap<CCNode, float[]>();
		onScreen(scene(), new Matrix(), shown);
		return shown;
	}

	private void onScreen(CCNode node, Matrix parent, Map<CCNode, float[]> shown) {
		if (!node.getVisible())
			return;
		Matrix world = new Matrix(parent);
		world.preConcat(node.nodeToParentTransform());
		float[] centre = { node.getContentSize().width / 2, node.getContentSize().height / 2 };
		world.mapPoints(centre);
		int width = screen().getWidth(), height = screen().getHeight();
		if (centre[0] >= 0 && centre[0] <= width && centre[1] >= 0 && centre[1] <= height)
			shown.put(node, new float[] { centre[0], height - centre[1] });
		for (CCNode child : node.getChildren())
			onScreen(child, world, shown);
	}

	/** The button of that name that shows on the screen, enabled or not, or null. */
	protected CCMenuItem button(String name) {
		for (CCNode node : onScreen().keySet())
			if (node instanceof CCMenuItem && name.equals(((CCMenuItem) node).getSelector()))
				return (CCMenuItem) node;
		return null;
	}

	/** The texts of the labels that show on the screen. */
	protected List<String> labelsShown() {
		List<String> texts = new ArrayList<String>();
		for (CCNode node : onScreen().keySet())
			if (node instanceof CCLabel)
				texts.add(((CCLabel) node).getString());
		return texts;
	}

	/** Taps the button where the screen shows it, then lets a moment pass. */
	protected void tap(String name) {
		tap(button(name));
	}

	protected void tap(CCNode node) {
		float[] at = onScreen().get(node);
		if (at == null)
			throw new AssertionError(node + " is not on the screen");
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
		idle(0.1);
	}

	/** A touch at a point of the 480x320 design, y up, as the game's scale puts it on the screen. */
	protected void touchDesign(int action, float x, float y) {
		touch(action, Global.SCREEN_DX + x * Global.SCALE_SCREEN_ORIGIN,
				screen().getHeight() - (Global.SCREEN_DY + y * Global.SCALE_SCREEN_ORIGIN));
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		screen().dispatchTouchEvent(event);
		event.recycle();
	}
}
