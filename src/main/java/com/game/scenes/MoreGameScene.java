/*
 * Shows the more-games panel, built from the WinGamePanel node of the moreGames3gFull layout. Its
 * back button returns to a newly built main menu with a two-second fade, and its store button only
 * plays the click sound.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;

public class MoreGameScene extends CCLayer {

	public MoreGameScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader(
				"moreGames3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("WinGamePanel");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
	}

	public void BackButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void MoreGamesAppStore(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}
}
