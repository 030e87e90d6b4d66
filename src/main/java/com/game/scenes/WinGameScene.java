/*
 * Shows the end-of-game panel from the XML asset "winPanel3gFull". Building it starts the win
 * music, adds the background, buttons and labels, and overwrites the first two labels' text.
 * BackButton acts only while the layer is visible: it switches back to the game music and fades to
 * a new MainScene.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.transitions.CCFadeTransition;

public class WinGameScene extends CCLayer {
	public WinGameScene() {
		initGame();
	}
	@SuppressWarnings("unchecked")
	void initGame() {
		Global.playBackgroundMusic(R.raw.wingame);
		
		// load xml
		CMBXMLReader xmlreader = new CMBXMLReader("winPanel3gFull");
		ArrayList<Object> actorArray = xmlreader.loadXMLSpriteArrayValues("WinGamePanel");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
		
		actorArray = xmlreader.loadXMLArrayValues("label");
		// The labels returned by displayLabel replace the attribute list. The XML must define at
		// least two "label" elements, in document order, or get(1) throws.
		actorArray = Global.displayLabel(this, actorArray);
		CCLabel lblCongrat = (CCLabel)(actorArray.get(0));
		lblCongrat.setString("CONGRATULATION !!!");
		CCLabel lblComplete = (CCLabel)(actorArray.get(1));
		lblComplete.setString("YOU HAVE COMPLETED THE GAME");
	}
	
	public void BackButton(Object sender) {
		// The visibility check makes taps ignored while this layer is hidden.
		if (this.getVisible()) {
			Global.playSoundEffect(R.raw.button);
			Global.playBackgroundMusic(R.raw.musicgame);
			CCScene scene = CCScene.node();
			scene.addChild(new MainScene() ,-1);
			// Replaces the whole scene with a 2-second fade.
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(2, scene));
		}
	}
}
