package com.game.coverorange;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the game on an 800x480 landscape screen as a new user, leaves the
 * first launch's help with its Back button, lets it run a second, writes the screen to
 * target/screen.png and prints what it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameTestCase {
	@Test
	public void start() throws Exception {
		MainActivity activity = launchFresh();
		System.out.println("First launch: " + scene().getChildren().get(0).getClass().getSimpleName());
		tap("BackButton");
		idle(1);
		View view = screen();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> buttons = new ArrayList<String>();
		for (CCNode node : onScreen().keySet())
			if (node instanceof CCMenuItem && !buttons.contains(((CCMenuItem) node).getSelector()))
				buttons.add(((CCMenuItem) node).getSelector());
		System.out.println("Screen " + view.getWidth() + "x" + view.getHeight() + " written to target/screen.png");
		System.out.println("Showing: " + scene().getChildren().get(0).getClass().getSimpleName());
		System.out.println("Buttons: " + buttons);
		System.out.println("Labels: " + labelsShown());
		System.out.println("Music: " + activity.getResources().getResourceEntryName(sound.music)
				+ (sound.musicPaused ? " (paused)" : " (playing)"));
	}
}
