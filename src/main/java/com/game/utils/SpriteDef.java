package com.game.utils;

import com.renraria.R;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class SpriteDef {
	
	public float x;
	public float y;
	public float r;
	
	public CCSprite sprite;
	
	public int statusID;
	public int objectID;
	public int objectIndex;
	
	int scareInt;
	
	CCNode target;
	
	Map<String, Object> movieClip;
	
	public void setParameters(CCNode _target, String _tagName, float _x, float _y, float _r, int _objectID, int _objectIndex) {
		
		movieClip = Global.nameToMovieClip(_tagName);
		
		// Maps design coordinates to the screen. For example, SCREEN_DX 10, scale 2 and _x 5 give
		// x = 20.
		x = Global.SCREEN_DX + Global.SCALE_SCREEN_ORIGIN * _x;
		y = Global.SCREEN_DY + Global.SCALE_SCREEN_ORIGIN * _y;
		r = _r;
		
		objectID = _objectID;
		
		target = _target;
		
		objectIndex = _objectIndex;
		// The sprite starts in state 4 without running an animation. Because 4 is exempt from the
		// repeat check, a later setStatus(4) still starts the idle animation.
		statusID = 4;
		
		String tmpStr = (String)movieClip.get("frame1");
		
		if ((objectID == 39) || (objectID == 38) || (objectID == 8)){
			sprite = CCSprite.sprite(tmpStr, true);
		} else {
			sprite = CCSprite.sprite(tmpStr);
		}
		
		
		
		sprite.setPosition(x, y);
		sprite.setRotation(r);
		sprite.setScale(Global.SCALE_IMAGE_ORIGIN);
		
		// Object 39 is drawn above its siblings at z 10. All others go behind them at z -1.
		if (objectID == 39) {
			_target.addChild(sprite, 10);
		} else {
			_target.addChild(sprite, -1);
		}
		
	}
	
	public void updateSprite(float _x, float _y, float _r) {
		x = Global.SCREEN_DX + Global.SCALE_SCREEN_ORIGIN * _x;
		y = Global.SCREEN_DY + Global.SCALE_SCREEN_ORIGIN * _y;
		r = _r;
		
		sprite.setPosition(x, y);
		// While in state 23 the sprite stays upright whatever rotation the caller passes.
		if (statusID == 23) {
			sprite.setRotation(0);
		} else {
			sprite.setRotation(r);
		}
	}
	
	public void setStatus(int _statusID) {
		boolean canNewStatus = true;
		
		// death is final; tears can only be interrupted by death
		if (statusID == 3) {
			canNewStatus = false;
		} else if ((_statusID != 3) && (statusID == 20)) {
			canNewStatus = false;
		} else if ((_statusID == statusID) && (statusID != 4) && (statusID != 31)) {
			canNewStatus = false;
		}
		
		if (canNewStatus) {
			statusID = _statusID;
			
			// Only one state animation runs at a time, so the previous sequence and any callbacks
			// still queued in it are cancelled first.
			sprite.stopAllActions();
			switch (_statusID) {
			case 3:
				// The tear callback fires before the death animation and the death callback after
				// it.
				sprite.runAction(CCSequence.actions(CCCallFunc.action(target, "callbackTearOrange"), createAnimate("death"), CCCallFunc.action(target, "callbackDeathOrange")));
				break;
			case 4:
				Global.playSoundEffect(R.raw.drozhim);
				// Gives 0 to 5. Both 0 and 5 have outcomes, so "lookup" (0) is as likely as each
				// named case.
				int animTagInt = (int)(Math.random() * 6);
				switch (animTagInt) {
				case 1:
					sprite.runAction(createAnimate("stat"));
					break;
				case 2:
					sprite.runAction(createAnimate("hand"));
					break;
				case 3:
					sprite.runAction(createAnimate("winkEye"));
					break;
				case 4:
					sprite.runAction(createAnimate("wink"));
					break;
				case 5:
					sprite.runAction(createAnimate("yayk"));
					break;
				default:
					sprite.runAction(createAnimate("lookup"));
					break;
				}
				break;
			case 20:
				Global.playSoundEffect(R.raw.ay);
				sprite.runAction(CCSequence.actions(createAnimate("tearsStart"), createAnimate("tearsCycle"), createAnimate("tearsEnd"), CCDelayTime.action(2.0f), CCCallFunc.action(target, "callbackDeathOrange")));
				break;
			case 23:
				// Gives 0 to 2, so the laugh sequence in the default branch is one of three equal
				// choices.
				switch ((int)(Math.random() * 3)) {
				case 1:
					Global.playSoundEffect(R.raw.smeh);
					sprite.runAction(CCSequence.actions(createAnimate("plakatStart"), createAnimate("plakatCycle"), createAnimate("plakatEnd"), CCDelayTime.action(2.0f), CCCallFunc.action(target, "callbackDeathOrange")));
					break;
				case 2:
					Global.playSoundEffect(R.raw.drozhim);
					sprite.runAction(CCSequence.actions(createAnimate("jumpStart"), createAnimate("jumpCycle"), createAnimate("jumpEnd"), CCDelayTime.action(2.0f), CCCallFunc.action(target, "callbackDeathOrange")));
					break;
				default:
					Global.playSoundEffect(R.raw.haha);
					sprite.runAction(CCSequence.actions(createAnimate("laughStart"), createAnimate("laughCycle"), createAnimate("laughEnd"), CCDelayTime.action(2.0f), CCCallFunc.action(target, "callbackDeathOrange")));
					break;
				}
				break;
			case 30:
				// The variant chosen here is stored in scareInt so that states 31 and 32 play the
				// matching cycle and end. Before any state 30, scareInt is 0, which selects the
				// Kaka branch.
				switch ((int)(Math.random() * 3)) {
				case 1:
					scareInt = 1;
					sprite.runAction(createAnimate("scareTuchka2Start"));
					break;
				case 2:
					scareInt = 2;
					sprite.runAction(createAnimate("prayStart"));
					break;
				default:
					scareInt = 3;
					sprite.runAction(createAnimate("scareKakaStart"));
					break;
				}
				break;
			case 31:
				switch (scareInt) {
				case 1:
					sprite.runAction(createAnimate("scareTuchka2Cycle"));
					break;
				case 2:
					sprite.runAction(createAnimate("prayCycle"));
					break;
				default:
					sprite.runAction(createAnimate("scareKakaCycle"));
					break;
				}
				
				break;
			case 32:
				switch (scareInt) {
				case 1:
					sprite.runAction(createAnimate("scareTuchka2End"));
					break;
				case 2:
					sprite.runAction(createAnimate("prayEnd"));
					break;
				default:
					sprite.runAction(createAnimate("scareKakaEnd"));
					break;
				}
				
				break;
			case 37:
				// The callbacks bracket the blast, one before it starts and one after it ends.
				sprite.runAction(CCSequence.actions(createAnimate("fitil"), CCCallFunc.action(target, "callbackExploidBefore"), createAnimate("blast"), CCCallFunc.action(target, "callbackExploidAfter")));
				break;
			default:
				sprite.runAction(createAnimate(idToAnimation(_statusID)));
				break;
			}
		}
	}
	
	CCAnimate createAnimate(String _animationTag) {
		// Element 0 is the per-frame delay as text and the rest are frame names in the shared
		// cache. For example, ["0.1", "a", "b"] gives two frames at 0.1 s each. A missing tag or
		// an empty list throws here.
		ArrayList<String> frameArray = (ArrayList<String>)movieClip.get(_animationTag);
		String tmpStr = frameArray.get(0);
		CCAnimation animation = CCAnimation.animation(_animationTag, Float.valueOf(tmpStr).floatValue());
		for (int i = 1; i < frameArray.size(); i++) {
			String tmpStr1 = frameArray.get(i);
			animation.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(tmpStr1));
		}
		CCAnimate animate = CCAnimate.action(animation);
		return animate;
	}
	
	/**
	 * Unknown IDs fall back to "stat".
	 */
	String idToAnimation(int _statusID) {
		String animationID = "stat";
				
		switch (_statusID) {
		
		case 1:
			animationID = "helmet";
			break;
		case 2:
			animationID = "helmetEnd";
			break;
		case 3:
			animationID = "death";
			break;
		case 4:
			animationID = "stat";
			break;
		case 5:
			animationID = "prayStart";
			break;
		case 6:
			animationID = "prayCycle";
			break;
		case 7:
			animationID = "prayEnd";
			break;
		case 8:
			animationID = "scareKakaStart";
			break;
		case 9:
			animationID = "scareKakaCycle";
			break;
		case 10:
			animationID = "scareKakaEnd";
			break;
		case 11:
			animationID = "winkEye";
			break;
		case 12:
			animationID = "wink";
			break;
		case 13:
			animationID = "yayk";
			break;
		case 14:
			animationID = "sweatStart";
			break;
		case 15:
			animationID = "sweatCycle";
			break;
		case 16:
			animationID = "sweatEnd";
			break;
		case 17:
			animationID = "laughStart";
			break;
		case 18:
			animationID = "laughCycle";
			break;
		case 19:
			animationID = "laughEnd";
			break;
		case 20:
			animationID = "tearsStart";
			break;
		case 21:
			animationID = "tearsCycle";
			break;
		case 22:
			animationID = "tearsEnd";
			break;
		case 23:
			animationID = "plakatStart";
			break;
		case 24:
			animationID = "plakatCycle";
			break;
		case 25:
			animationID = "plakatEnd";
			break;
		case 26:
			animationID = "lookup";
			break;
		case 27:
			animationID = "jumpStart";
			break;
		case 28:
			animationID = "jumpCycle";
			break;
		case 29:
			animationID = "jumpEnd";
			break;
		case 30:
			animationID = "scareTuchkaStart";
			break;
		case 31:
			animationID = "scareTuchkaCycle";
			break;
		case 32:
			animationID = "scareTuchkaEnd";
			break;
		case 33:
			animationID = "scareTuchka2Start";
			break;
		case 34:
			animationID = "scareTuchka2Cycle";
			break;
		case 35:
			animationID = "scareTuchka2End";
			break;
		case 36:
			animationID = "hand";
			break;
		case 37:
			animationID = "fitil";
			break;
		case 38:
			animationID = "blast";
			break;
		default:
			break;
		}
		return animationID;
	}
	
}
