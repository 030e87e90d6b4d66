/*
 * Launches the game as a returning player and checks the main menu it lands on: each expected
 * button is on screen, both audio toggles are at index 0, the menu music is set and playing, and
 * the options menu offers Settings.
 */
package com.game.coverorange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.game.scenes.MainScene;
import com.renraria.R;

import org.cocos2d.menus.CCMenuItemToggle;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends GameTestCase {
	@Test
	public void startShowsTheMainMenuWithMusicAndSettings() {
		MainActivity activity = launch();

		assertNotNull(find(MainScene.class));
		for (String name : new String[] { "PlayButton", "CreditsButton", "SoundButton", "MusicButton",
				"FacebookButton", "MoreGames", "HighScoreButton", "AchieveButton", "ScoresButton",
				"HelmetMainMenuButton" })
			assertNotNull(name, button(name));
		// Index 0 matches sound and music both on, the defaults freshProcess sets; turning either
		// off shows index 1.
		assertEquals(0, ((CCMenuItemToggle) button("SoundButton")).getSelectedIndex());
		assertEquals(0, ((CCMenuItemToggle) button("MusicButton")).getSelectedIndex());
		// Compares resource ids, so the track is checked, not its name.
		assertEquals(R.raw.musicgame, sound.music);
		assertFalse(sound.musicPaused);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
	}
}
