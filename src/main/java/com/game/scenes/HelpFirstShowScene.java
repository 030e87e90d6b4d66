package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

/**
 * Static help panel built from a single XML layout.
 */
public class HelpFirstShowScene extends CCLayer {

	public HelpFirstShowScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("helpFirstShowPanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("HelpPanel");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
	}

	/**
	 * This only plays the click sound; it does not leave the layer.
	 */
	public void BackButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}

}
