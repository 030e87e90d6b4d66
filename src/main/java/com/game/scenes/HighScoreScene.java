/*
 * Lists the saved score of each level over the win-panel background, with a centred glass panel
 * and a red title. Levels are laid out in two columns of ten, in 480x320 design units measured
 * from the top, and createLabel converts those units to screen coordinates.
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class HighScoreScene extends CCLayer {
	public HighScoreScene() {
		initGame();
	}

	void initGame() {
		CMBXMLReader xmlreader = new CMBXMLReader("winPanel3gFull");
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("WinGamePanel");
		Global.displaySpriteBackground(this, actorArray);

		CCSprite m_panel = CCSprite.sprite("3g_glass2.png");
		m_panel.setScaleX(Global.SCALE_IMAGE_WIDTH);
		m_panel.setScaleY(Global.SCALE_IMAGE_HEIGHT);
		m_panel.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		addChild(m_panel, -1);

		actorArray = xmlreader.loadXMLArrayValues("button");
		Global.displayButton(this, actorArray);

		// Row i holds level i+1 on the left at x 60 and level i+11 on the right at x 270, both at
		// y 70 + 25i, so level 12 sits at (270, 95).
		for (int i = 0; i < 10; i++) {
			showLevelScore(i + 1, 60, i * 25 + 70);
			showLevelScore(i + 11, 270, i * 25 + 70);
		}
		createLabel(100f, 30f, "H I G H   S C O R E", 30, ccColor3B.ccRED);
		
	}

	public void BackButton(Object sender) {
		// Taps are ignored while the layer is hidden.
		if (!this.getVisible())
			return;
		Global.playSoundEffect(R.raw.button);
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(2, scene));

	}

	void showLevelScore(int _level, float _x, float _y) {
		// Levels past getLevelCount get no row. Levels are numbered from 1, but scores are indexed
		// from 0.
		if (_level <= Global.getLevelCount()) {
			// show level describe
			String lbStr;
			if (_level < 10)
				lbStr = "LEVEL 0" + _level;
			else
				lbStr = "LEVEL " + _level;

			// create level label
			createLabel(_x, _y, lbStr, 20, ccColor3B.ccYELLOW);

			// A score of zero or less shows no number, which leaves only the level name.
			if (Global.getScore(_level - 1) > 0) {
				// create score label
				lbStr = "" + Global.getScore(_level - 1);
				createLabel(_x + 110, _y, lbStr, 20, ccColor3B.ccWHITE);
			}
		}
	}

	CCLabel createLabel(float _x, float _y, String Str, int Size,
			ccColor3B Color) {
		CCLabel Label = CCLabel.makeLabel(Str, "Arial", Size);
		Label.setColor(Color);
		Label.setScale(Global.SCALE_SCREEN_WIDTH);
		// The design y grows downward, so it is flipped against the 320-unit height: y 70 on an
		// 800x480 screen gives 250 * 1.5 = 375 pixels.
		Label.setPosition(Global.SCALE_SCREEN_WIDTH * _x,Global.SCALE_SCREEN_HEIGHT * (320.0F - _y));
		
		Label.setAnchorPoint(0, 0.5f);
		addChild(Label, -1);
		return Label;
	}
}
