/*
 * Builds a help overlay from the helpPausePanel3gFull layout that sits over another layer instead
 * of replacing the scene. Closing it re-enables every item in the button list it was given, then
 * moves the overlay off-screen to twice the screen size.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;

public class HelpPauseScene extends CCLayer {
	/**
	 * The owner's buttons, kept by reference so CloseButton can re-enable them.
	 */
	ArrayList<Object> sharedButtonArray;

	public HelpPauseScene(ArrayList<Object> _sharedButtonArray) {
		sharedButtonArray = _sharedButtonArray;
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("helpPausePanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("HelpPanel");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
	}

	public void CloseButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		for (int i = 0; i < sharedButtonArray.size(); i++)
			((CCMenuItem) sharedButtonArray.get(i)).setIsEnabled(true);
		this.setPosition(Global.SCREEN_WIDTH * 2, Global.SCREEN_HEIGHT * 2);
	}

}
