/*
 * Hosts the game as a full-screen landscape cocos2d view. onCreate fills Global with screen scale
 * factors and the asset manager, then starts either the first-launch help or the main menu. The
 * other lifecycle callbacks pause and resume the director, the current game layer and the sound
 * engine, and focus changes mute or restore the volume.
 */
package com.game.coverorange;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.game.scenes.GameScene;
import com.game.scenes.HelpFirstShowScene;
import com.game.scenes.MainScene;
import com.game.utils.Global;
import com.renraria.R;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Guards the setup in onCreate so the view and the first scene are built only once for this
	 * instance.
	 */
	private boolean isCreated = false;
	static {
		// The native library loads when the class is initialized, before any onCreate runs.
		System.loadLibrary("gdx");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!isCreated) {
			isCreated = true;
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// Window features must be requested before setContentView, so this comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mGLSurfaceView = new CCGLSurfaceView(this);
			this.setContentView(mGLSurfaceView);

			// Binds the shared director to the GL view that runWithScene later draws into.
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);

			// The scale values must be in Global before any scene is built, because scene
			// constructors position and scale their sprites from them.
			getScaledCoordinate();

			Global.assetManager = getAssets();
			boolean firstLaunch = Global.loadUserInfo();

			// The first launch shows the help in place of the main menu.
			CCScene scene = CCScene.node();
			if (firstLaunch)
				scene.addChild(new HelpFirstShowScene(), -1);
			else
				scene.addChild(new MainScene(), -1);
			CCDirector.sharedDirector().runWithScene(scene);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Volume 1 is full and 0 is silent, so losing focus mutes music and effects without
		// stopping them.
		if (hasFocus) {
			Global.m_SoundEngine.setSoundVolume(1);
			Global.m_SoundEngine.setEffectsVolume(1);
		} else {
			Global.m_SoundEngine.setSoundVolume(0);
			Global.m_SoundEngine.setEffectsVolume(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Fits the 480x320 design space to the screen. The per-axis scales stretch images, the smaller
	 * scale keeps proportions, and SCREEN_DX/DY centre that fitted area. For an 800x480 screen the
	 * scales are 1.667 and 1.5, the origin scale is 1.5, SCREEN_DX is (800 - 720) / 2 = 40 and
	 * SCREEN_DY is 0.
	 */
	protected void getScaledCoordinate() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Global.SCREEN_WIDTH = metrics.widthPixels;
		Global.SCREEN_HEIGHT = metrics.heightPixels;

		Global.SCALE_SCREEN_WIDTH = Global.SCREEN_WIDTH
				/ 480.0F;
		Global.SCALE_SCREEN_HEIGHT = Global.SCREEN_HEIGHT
				/ 320.0F;
		Global.SCALE_SCREEN_ORIGIN = Global.SCALE_SCREEN_WIDTH < Global.SCALE_SCREEN_HEIGHT ? Global.SCALE_SCREEN_WIDTH
				: Global.SCALE_SCREEN_HEIGHT;

		Global.SCALE_IMAGE_WIDTH = Global.SCALE_SCREEN_WIDTH;
		Global.SCALE_IMAGE_HEIGHT = Global.SCALE_SCREEN_HEIGHT;

		Global.SCALE_IMAGE_ORIGIN = Global.SCALE_IMAGE_WIDTH < Global.SCALE_IMAGE_HEIGHT ? Global.SCALE_IMAGE_WIDTH
				: Global.SCALE_IMAGE_HEIGHT;

		Global.SCREEN_DX = (Global.SCREEN_WIDTH - Global.SCALE_SCREEN_ORIGIN
				* 480.0F) / 2;
		Global.SCREEN_DY = (Global.SCREEN_HEIGHT - Global.SCALE_SCREEN_ORIGIN
				* 320.0F) / 2;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game layer is paused only when sharedGameLayer returns one.
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onPause(null);
		CCDirector.sharedDirector().pause();
		Global.m_SoundEngine.pauseSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onResume(null);
		CCDirector.sharedDirector().onResume();
		// The music stays paused while it is switched off.
		if (Global.audio)
			Global.m_SoundEngine.resumeSound();
	}
}
