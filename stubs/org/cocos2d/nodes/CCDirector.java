// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;

/**
 * Runs one scene at a time. Its frame loop, posted on the main looper every 1/60 s, advances the
 * schedules and actions of the running scene by the time that passed, unless paused, and redraws
 * the view.
 */
public class CCDirector {
	private static final CCDirector director = new CCDirector();
	private View view;
	private CCScene runningScene;
	private boolean paused;
	private Handler handler;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (!paused && runningScene != null) {
				List<CCNode> nodes = new ArrayList<CCNode>();
				((CCNode) runningScene).collect(nodes);
				for (CCNode node : nodes)
					node.tick(dt);
			}
			view.invalidate();
			handler.postDelayed(this, 1000 / 60);
		}
	};

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(View view) {
		this.view = view;
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 1000 / 60);
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	public void replaceScene(CCScene scene) {
		runWithScene(scene);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void onResume() {
		resume();
	}

	/** From the view's coordinates, y down, to the scene's, y up. */
	public CGPoint convertToGL(CGPoint point) {
		return CGPoint.ccp(point.x, view.getHeight() - point.y);
	}
}
