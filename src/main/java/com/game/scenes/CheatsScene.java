/*
 * Builds a helmet-purchase panel from the 3g_cheatsPanel layout, and its close button hides it
 * again. The layer is hidden by moving it far off-screen rather than by removing it. The button
 * list it receives is the owner's own list, and CloseButton turns those items back on. The
 * purchase handlers only play the button sound.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;

public class CheatsScene extends CCLayer {
	/**
	 * The owning menu's buttons, held by reference so that closing the panel can re-enable them.
	 */
	ArrayList<Object> sharedButtonArray;

	public CheatsScene(ArrayList<Object> _sharedButtonArray) {
		sharedButtonArray = _sharedButtonArray;
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("3g_cheatsPanel");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("GameMenu");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLSpriteArrayValues("//GameMenu/movieClip");
		Global.displaySpriteActor(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("label");
		// displayLabel returns the labels it made, and the code below fills them by position, so
		// the layout must yield at least nine labels in this order.
		actorArray = Global.displayLabel(this, actorArray);

		((CCLabel) actorArray.get(0)).setString("BUY 5 HELMETS");
		((CCLabel) actorArray.get(1)).setString("BUY 15 HELMETS");
		((CCLabel) actorArray.get(2)).setString("RESTORE PURCHASES");
		((CCLabel) actorArray.get(3)).setString("BUY UNLIMITED HELMETS");
		((CCLabel) actorArray.get(4))
				.setString("YOU WANT TO SAVE ALL THE ORANGES");
		((CCLabel) actorArray.get(5)).setString("BUT ARE STUCK ON A TRICKY LEVEL?");
		((CCLabel) actorArray.get(6)).setString("GET HELMETS TO MAKE THE ORANGES INVINCIBLE");
		((CCLabel) actorArray.get(7)).setString("AND MAKE EVERY LEVEL A PIECE OF CAKE! Ol!");
		((CCLabel) actorArray.get(8)).setString("YOU HAVE 6 HELMETS LEFT");
	}

	public void CloseButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// Twice the screen size puts the panel's origin well outside the visible area.
		setPosition(Global.SCREEN_WIDTH * 2, Global.SCREEN_HEIGHT * 2);
		for (int i = 0; i < sharedButtonArray.size(); i++)
			((CCMenuItem) sharedButtonArray.get(i)).setIsEnabled(true);
	}

	public void GetMoreCheats(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}

	public void RestoreIAP(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}

	public void GetUnlimitedHelmets(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}
}
