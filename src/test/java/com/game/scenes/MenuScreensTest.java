/*
 * Drives the menu screens by taps and checks what they show: sound and music settings surviving a
 * relaunch through the prefs, the help on the first launch only, credits, more games, the helmets
 * panel, high scores and level select with their back and close buttons. Each test writes prefs
 * before launch(), so they are what the game reads on start.
 */
package com.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.coverorange.GameTestCase;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class MenuScreensTest extends GameTestCase {
	@Test
	public void soundAndMusicTogglesAreSavedAndShownAfterARelaunch() {
		launch();
		tap("SoundButton");
		tap("MusicButton");
		assertFalse(Global.sound);
		assertFalse(Global.audio);
		// Music off pauses the track without changing it; after the relaunch it is still
		// musicgame.
		assertTrue(sound.musicPaused);
		assertFalse(prefs().getBoolean("Sound Setting", true));
		assertFalse(prefs().getBoolean("Audio Setting", true));

		Global.sound = Global.audio = true; // a new process starts with its defaults
		launch();
		assertFalse(Global.sound);
		assertFalse(Global.audio);
		// Index 1 is the off state, read back from "Sound Setting" and "Audio Setting".
		assertEquals(1, ((CCMenuItemToggle) button("SoundButton")).getSelectedIndex());
		assertEquals(1, ((CCMenuItemToggle) button("MusicButton")).getSelectedIndex());
		assertEquals(R.raw.musicgame, sound.music);
		assertTrue(sound.musicPaused);

		tap("MusicButton");
		assertTrue(Global.audio);
		assertFalse(sound.musicPaused);
		assertEquals(0, ((CCMenuItemToggle) button("MusicButton")).getSelectedIndex());
	}

	@Test
	public void firstLaunchShowsTheHelpAndLaterLaunchesTheMainMenu() {
		// launchFresh saves no launch flag itself, so the second launch reaching MainScene shows
		// the first one saved its own record.
		launchFresh();
		assertNotNull(find(HelpFirstShowScene.class));
		assertNull(find(MainScene.class));
		tap("BackButton");
		assertNotNull(find(MainScene.class));

		launchFresh();
		assertNotNull(find(MainScene.class));
		assertNull(find(HelpFirstShowScene.class));
	}

	@Test
	public void creditsOpenAndGoBack() {
		launch();
		tap("CreditsButton");
		assertNotNull(find(CreditsScene.class));
		tap("BackButton");
		assertNotNull(find(MainScene.class));
	}

	@Test
	public void moreGamesOpenAndGoBack() {
		launch();
		tap("MoreGames");
		tap("MoreGamesAppStore");
		assertNotNull(find(MoreGameScene.class));
		// The last effect is the button click; the cast picks the numeric assertEquals.
		assertEquals(R.raw.button, (int) sound.effects.get(sound.effects.size() - 1));
		tap("BackButton");
		assertNotNull(find(MainScene.class));
	}

	/**
	 * The panel's labels in drawing order, as labelsShown returns them.
	 */
	static final List<String> HELMET_TEXTS = Arrays.asList("BUY 5 HELMETS", "BUY 15 HELMETS", "RESTORE PURCHASES",
			"BUY UNLIMITED HELMETS", "YOU WANT TO SAVE ALL THE ORANGES", "BUT ARE STUCK ON A TRICKY LEVEL?",
			"GET HELMETS TO MAKE THE ORANGES INVINCIBLE", "AND MAKE EVERY LEVEL A PIECE OF CAKE! Ol!",
			"YOU HAVE 6 HELMETS LEFT");

	@Test
	public void helmetsPanelCoversTheMenuUntilClosed() {
		launch();
		// The main menu shows no labels, so any shown after the tap belong to the panel.
		assertTrue(labelsShown().isEmpty());
		tap("HelmetMainMenuButton");
		assertEquals(HELMET_TEXTS, labelsShown());
		assertFalse(button("PlayButton").isEnabled());
		// Neither the disabled Play button nor GetMoreCheats leaves the main menu.
		tap("PlayButton");
		tap("GetMoreCheats");
		assertNotNull(find(MainScene.class));

		tap("CloseButton");
		assertTrue(labelsShown().isEmpty());
		assertTrue(button("PlayButton").isEnabled());
		tap("PlayButton");
		assertNotNull(find(LevelScene.class));
	}

	@Test
	public void highScoresListEveryLevelWithItsSavedScore() {
		prefs().edit().putInt("Rating 2", 750).commit();
		launch();
		tap("HighScoreButton");
		List<String> expected = new ArrayList<String>();
		// Each row shows level N as two digits then level N + 10; "Rating 2" is level 3, so 750
		// follows LEVEL 03.
		for (int level = 1; level <= 10; level++) {
			expected.add(String.format("LEVEL %02d", level));
			if (level == 3)
				expected.add("750");
			expected.add("LEVEL " + (level + 10));
		}
		expected.add("H I G H   S C O R E");
		assertEquals(expected, labelsShown());
		tap("BackButton");
		assertNotNull(find(MainScene.class));
	}

	@Test
	public void levelSelectOpensTheUnlockedLevelsAndMarksTheScoredOnes() {
		// "Rating 4" and "Rating 19" are levels 5 and 20, counting from 0.
		prefs().edit().putInt("Rating 4", 640).putInt("Rating 19", 12).commit();
		launch();
		tap("PlayButton");
		// With no "Possible Level" saved, only level 1 is open and the second button is hidden.
		assertEquals(Arrays.asList("SELECT LEVEL", "1"), labelsShown());
		assertFalse(find(LevelScene.class).mLevelButtonArray.get(1).getVisible());
		tap("BackButton");

		// Index 19 opens all 20 levels.
		prefs().edit().putInt("Possible Level", 19).commit();
		launch();
		tap("PlayButton");
		LevelScene levels = find(LevelScene.class);
		List<String> expected = new ArrayList<String>();
		expected.add("SELECT LEVEL");
		for (int level = 1; level <= 20; level++) {
			// Each score label is drawn before its level's number.
			if (level == 5)
				expected.add("score 640");
			if (level == 20)
				expected.add("score 12");
			expected.add(String.valueOf(level));
		}
		assertEquals(expected, labelsShown());
		assertEquals(20, levels.mLevelButtonArray.size());
		int sprites = 0;
		for (CCNode node : levels.getChildren())
			if (node instanceof CCSprite)
				sprites++;
		// Only direct sprite children count: one background, 20 slots and a tick for each of the
		// two scored levels.
		assertEquals("background, 20 slots and 2 ticks", 23, sprites);

		tap("BackButton");
		assertNotNull(find(MainScene.class));
	}
}
