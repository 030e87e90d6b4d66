/*
 * Shows the credits panel built from the creditsPanel3gFull layout. Its back button plays the
 * click sound and fades over two seconds to a new main menu scene.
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

public class CreditsScene extends CCLayer {

	public CreditsScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("creditsPanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("Credits");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
		
	}

	/**
	 * Each return builds a fresh MainScene rather than reusing an earlier one.
	 */
	public void BackButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}
}
