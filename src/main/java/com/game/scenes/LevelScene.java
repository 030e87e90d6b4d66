/*
 * Builds the level selector from the selectorOfRoomsPanel3gFull layout: a five-column grid of
 * level buttons over closed-button backgrounds, with number and score labels. Levels above
 * Global.possibleLevel keep their button hidden, so only the closed background shows for them.
 * Choosing a visible button stores its index in Global.selectLevel and fades to a new GameScene.
 * Grid positions are 480x320 design units, with y measured from the bottom, multiplied by the
 * per-axis screen scales.
 */
package com.game.scenes;

import com.game.utils.CMBXMLReader;
import com.game.utils.Global;
import com.renraria.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class LevelScene extends CCLayer {
	/**
	 * Level buttons stored by level index, filled in createLevelsButton and searched in
	 * actionLevels.
	 */
	ArrayList<CCMenuItemSprite> mLevelButtonArray = new ArrayList<CCMenuItemSprite>();

	public LevelScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader(
				"selectorOfRoomsPanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("SelectorOfRooms");
		Global.displaySpriteBackground(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);
		actorArray = xmlreader.loadXMLArrayValues("label");
		Global.displayLabel(this, actorArray);
		
		createLevelsButton();
	}

	public void BackButton(Object sender) {
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}

	public void GetThisApp(Object sender) {
		Global.playSoundEffect(R.raw.button);
	}

	void createLevelsButton() {

		// Cell i sits at column i % 5 and row i / 5, so level 8 (i = 7) lands at x 60 + 2 * 90 =
		// 240 and y 250 - 55 = 195.
		float x = 60f, y = 250f;
		float dx = 90, dy = 55;
		int i;
		for (i = 0; i < Global.getLevelCount(); i++) {
			CCSprite spriteNormal = CCSprite.sprite("3g_levelButtonOpen.png");
			CCSprite spriteSelected = CCSprite.sprite("3g_levelButtonClose.png");
			CCSprite spriteDisabled = CCSprite.sprite("3g_levelButtonClose.png");
			// Each button names actionLevels as its handler, which works out the level from the
			// sender.
			CCMenuItemSprite tmpSprite = CCMenuItemSprite.item(spriteNormal,
					spriteSelected, spriteDisabled, this, "actionLevels");
			tmpSprite.setScaleX(Global.SCALE_IMAGE_WIDTH);
			tmpSprite.setScaleY(Global.SCALE_IMAGE_HEIGHT);
			tmpSprite.setPosition((i % 5 * dx + x)
					* Global.SCALE_SCREEN_WIDTH,
					(y - (i / 5) * dy) * Global.SCALE_SCREEN_HEIGHT);
			mLevelButtonArray.add(tmpSprite);

			// A closed-button sprite is drawn at every cell, and it stays in view where the button
			// above it is hidden.
			CCSprite m_background = CCSprite
					.sprite("3g_levelButtonClose.png");
			m_background.setPosition((i % 5 * dx + x)
					* Global.SCALE_SCREEN_WIDTH,
					(y - (i / 5) * dy) * Global.SCALE_SCREEN_HEIGHT);
			m_background.setScaleX(Global.SCALE_IMAGE_WIDTH);
			m_background.setScaleY(Global.SCALE_IMAGE_HEIGHT);
			addChild(m_background);
		}

		// Indices 0 to 19 are read, so at least twenty buttons must exist by this point.
		CCMenu m_pLevelMenu = CCMenu.menu(mLevelButtonArray.get(0),
				mLevelButtonArray.get(1), mLevelButtonArray.get(2),
				mLevelButtonArray.get(3), mLevelButtonArray.get(4),
				mLevelButtonArray.get(5), mLevelButtonArray.get(6),
				mLevelButtonArray.get(7), mLevelButtonArray.get(8),
				mLevelButtonArray.get(9), mLevelButtonArray.get(10),
				mLevelButtonArray.get(11), mLevelButtonArray.get(12),
				mLevelButtonArray.get(13), mLevelButtonArray.get(14),
				mLevelButtonArray.get(15), mLevelButtonArray.get(16),
				mLevelButtonArray.get(17), mLevelButtonArray.get(18),
				mLevelButtonArray.get(19));

		// The items are already placed in screen coordinates, so the menu stays at the origin.
		m_pLevelMenu.setPosition(0, 0);
		addChild(m_pLevelMenu, 0);

		for (i = 0; i <= Global.possibleLevel; i++) {
			if (Global.getScore(i) > 0) {
				CCSprite m_background = CCSprite.sprite("3g_galkalevel.png");
				m_background.setPosition((i % 5 * dx + x -25)
						* Global.SCALE_SCREEN_WIDTH,
						(y - (i / 5) * dy +20) * Global.SCALE_SCREEN_HEIGHT);
				m_background.setScaleX(Global.SCALE_IMAGE_WIDTH);
				m_background.setScaleY(Global.SCALE_IMAGE_HEIGHT);
				addChild(m_background);
				
				createLabel(x + i % 5 * dx, y - (i / 5) * dy - 10f,"score " + Global.getScore(i),13, ccColor3B.ccc3(255, 255, 255));
			}
			createLabel(x + i % 5 * dx, 7 + (y - (i / 5) * dy),
					String.valueOf(i + 1),23, ccColor3B.ccc3(255, 255, 255));
		}

		// Locked levels keep only the closed background visible.
		for (i = (Global.possibleLevel + 1); i < Global.getLevelCount(); i++)
			mLevelButtonArray.get(i).setVisible(false);
	}

	public void actionLevels(Object sender) {
		Global.playSoundEffect(R.raw.button);
		// Only unlocked buttons are searched; if none matches, selectLevel keeps its previous
		// value.
		for (int i = 0; i <= Global.possibleLevel; ++i) {
			CCMenuItemSprite tmpButton = mLevelButtonArray
					.get(i);
			if (sender == tmpButton) {
				Global.selectLevel = i;
				break;
			}
		}
		removeAllChildren(true);
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));
	}
	
	CCLabel createLabel(float _x, float _y, String Str, int Size,
			ccColor3B Color) {
		CCLabel Label = CCLabel.makeLabel(Str, "Arial", Size);
		Label.setColor(Color);
		Label.setScale(Global.SCALE_SCREEN_WIDTH);
		// Unlike the high-score labels, y is not flipped and the anchor stays at its default, so
		// each label centres on the scaled point.
		Label.setPosition(Global.SCALE_SCREEN_WIDTH * _x,Global.SCALE_SCREEN_HEIGHT * _y);
		addChild(Label, 1);
		return Label;
	}
}
