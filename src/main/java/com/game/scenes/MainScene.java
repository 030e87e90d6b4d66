/*
 * Builds the main menu from the mainMenuPanel3gFull layout and routes its buttons. Play, credits,
 * more games and high scores each fade over two seconds into a newly built scene, while the sound
 * and music buttons flip the Global settings. A CheatsScene overlay is created once, parked
 * off-screen and given this menu's button list. Opening it disables every menu button and moves it
 * to the origin, and its CloseButton undoes both.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;

public class MainScene extends CCLayer {
	ArrayList<Object> sharedButtonArray;
	CheatsScene cheatLayer;

	public MainScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("mainMenuPanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("MainMenu");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		// The button list is kept because the cheats overlay and HelmetMainMenuButton enable and
		// disable it as a whole.
		sharedButtonArray = Global.displayButton(this, actorArray);
		CCMenuItemToggle toggleButton = (CCMenuItemToggle) sharedButtonArray
				.get(2);
		// Positions 2 and 3 of the layout's buttons are the sound and music toggles. Index 0 shows
		// on and 1 shows off, so both start out matching the saved settings.
		toggleButton.setSelectedIndex(Global.sound ? 0 : 1);
		toggleButton = (CCMenuItemToggle) sharedButtonArray.get(3);
		toggleButton.setSelectedIndex(Global.audio ? 0 : 1);

		cheatLayer = new CheatsScene(sharedButtonArray);
		addChild(cheatLayer);
		cheatLayer
				.setPosition(Global.SCREEN_WIDTH * 2, Global.SCREEN_HEIGHT * 2);
	}

	public void PlayButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new LevelScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void CreditsButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new CreditsScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void SoundButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		Global.setSound(!Global.sound);
	}

	public void MusicButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		Global.setAudio(!Global.audio);
	}

	public void FacebookButton(Object sender) {
	}

	public void MoreGames(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new MoreGameScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void HighScoreButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new HighScoreScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void AchieveButton(Object sender) {
	}

	public void ScoresButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}
	
	public void HelmetMainMenuButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// Disabling every menu button keeps taps from reaching the menu while the overlay is
		// shown.
		for (int i = 0; i < sharedButtonArray.size(); i++)
			((CCMenuItem) sharedButtonArray.get(i)).setIsEnabled(false);
		cheatLayer.setPosition(0, 0);
	}
}
