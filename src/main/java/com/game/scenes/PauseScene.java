/*
 * Builds a pause panel layer from the XML asset "gameMenuPanelSlide3gFull", adding its background,
 * sprite actors, buttons and labels in that order, and sets the two toggle buttons from the global
 * sound and audio flags. The layer is hidden and shown by moving it, never by removing it: (2 ×
 * screen width, 2 × screen height) puts it off screen and (0, 0) shows it. It keeps two button
 * lists. The caller's list is re-enabled when the panel closes. The panel's own list is disabled
 * while the help layer is open and is handed to that layer.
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

public class PauseScene extends CCLayer{
	/**
	 * sharedButtonArray is the caller's list, kept by reference and walked in CloseButton;
	 * sharedButtonArray_ holds the buttons that Global.displayButton builds for this panel.
	 */
	ArrayList<Object>sharedButtonArray, sharedButtonArray_; 
	HelpPauseScene helpPauseLayer;
	public PauseScene(ArrayList<Object> _sharedButtonArray) {
		sharedButtonArray = _sharedButtonArray;
		initGame();
	}
	@SuppressWarnings("unchecked")
	void initGame() {
		// load xml
		CMBXMLReader xmlreader = new CMBXMLReader("gameMenuPanelSlide3gFull");
		ArrayList<Object> actorArray = xmlreader.loadXMLSpriteArrayValues("GameMenuSlide");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLSpriteArrayValues("//GameMenuSlide/movieClip");
		Global.displaySpriteActor(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		// Which button sits at each index follows the order of the "button" elements in the XML,
		// so the casts below need toggles at positions 2 and 3.
		sharedButtonArray_ = Global.displayButton(this, actorArray);
		
		CCMenuItemToggle toggleButton = (CCMenuItemToggle)sharedButtonArray_.get(2);
		// Index 0 is the "on" state and index 1 is "off"; the sound toggle sits at position 2 and
		// the audio toggle at position 3.
		toggleButton.setSelectedIndex(Global.sound == true ? 0 : 1);
		CCMenuItemToggle toggleButton1 = (CCMenuItemToggle)sharedButtonArray_.get(3);
		toggleButton1.setSelectedIndex(Global.audio == true ? 0 : 1);
		
		actorArray = xmlreader.loadXMLArrayValues("label");
		Global.displayLabel(this, actorArray);
		
		// The help layer is created once as a child of this panel and parked off screen, so
		// HelpButton only has to move it to (0, 0).
		helpPauseLayer = new HelpPauseScene(sharedButtonArray_);		
		this.addChild(helpPauseLayer);
		helpPauseLayer.setPosition(Global.SCREEN_WIDTH * 2, Global.SCREEN_HEIGHT * 2);
	}
	
	public void CloseButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// Every element of the caller's list must be a CCMenuItem or the cast throws
		// ClassCastException; an empty list just skips the loop.
		for (int i = 0; i < sharedButtonArray.size(); i++) 
			((CCMenuItem)(sharedButtonArray.get(i))).setIsEnabled(true);
		// Moving the layer off screen hides it but keeps it and its children in the node tree.
		this.setPosition(Global.SCREEN_WIDTH * 2, Global.SCREEN_HEIGHT * 2);
	}
	public void ToLevelsFromGameMenu(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new LevelScene(), -1);
		// Fades to a fresh LevelScene over 2 seconds, which drops this scene.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(2, scene));
	}
	public void SoundButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// Only the global flag is flipped here; the toggle item's selected index is not set by
		// this method.
		Global.setSound(!Global.sound);
	}
	public void MusicButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		Global.setAudio(!Global.audio);
	}
	public void ResetGameMenuBig(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
	    // A new GameScene replaces the current scene at once, with no transition.
	    scene.addChild(new GameScene() ,-1);
	    CCDirector.sharedDirector().replaceScene(scene);
	}
	public void HelpButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// This panel's own buttons are disabled so that only the help layer's controls respond
		// while it is shown.
		for (int i = 0; i < sharedButtonArray_.size(); i++) 
			((CCMenuItem)(sharedButtonArray_.get(i))).setIsEnabled(false);
		helpPauseLayer.setPosition(0, 0);
	}
}
