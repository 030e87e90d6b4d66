/*
 * Wraps one cocos2d sprite for a game object and drives its frame animations from a per-tag table.
 * setParameters must run first: it looks up the table, converts design coordinates to screen
 * coordinates and adds the sprite to a target node. After that, updateSprite moves the sprite each
 * call. setStatus accepts or rejects a state change, stops the running actions and starts
 * animations built by createAnimate; some of these sequences end in callbacks on the target, named
 * by method. The scareInt field carries the variant picked at the scare start state over to its
 * cycle and end states.
 */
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
	
	/**
	 * Holds 1, 2 or 3 once s_scareTuchkaStart has run; the cycle and end states read it to replay
	 * the same variant.
	 */
	int scareInt;
	
	/**
	 * Parent node of the sprite and receiver of the CCCallFunc callbacks, which are looked up by
	 * method name, so it must provide callbackTearOrange, callbackDeathOrange,
	 * callbackExploidBefore and callbackExploidAfter.
	 */
	CCNode target;
	
	/**
	 * Key "frame1" holds the initial frame name; every animation tag holds an ArrayList of strings
	 * whose first element is a per-frame delay and whose remaining elements are frame names.
	 */
	Map<String, Object> movieClip;
	
	/**
	 * sprite stays null until this runs, so updateSprite and setStatus must not be called before
	 * it.
	 */
	public void setParameters(CCNode _target, String _tagName, float _x, float _y, float _r, int _objectID, int _objectIndex) {
		
		movieClip = Global.nameToMovieClip(_tagName);
		
		// Screen position is offset plus scale times design position; for example, an offset of
		// 10, a scale of 2 and an _x of 100 give 210.
		x = Global.SCREEN_DX + Global.SCALE_SCREEN_ORIGIN * _x;
		y = Global.SCREEN_DY + Global.SCALE_SCREEN_ORIGIN * _y;
		r = _r;
		
		objectID = _objectID;
		
		target = _target;
		
		objectIndex = _objectIndex;
		// The sprite starts in s_stat without running an animation. Because s_stat is exempt from the
		// repeat check, a later setStatus(s_stat) still starts the idle animation.
		statusID = GameConfig.s_stat;
		
		String tmpStr = (String)movieClip.get("frame1");
		
		if ((objectID == GameConfig.t_orange) || (objectID == GameConfig.t_kaka) || (objectID == GameConfig.t_bomba)){
			sprite = CCSprite.sprite(tmpStr, true);
		} else {
			sprite = CCSprite.sprite(tmpStr);
		}
		
		
		
		sprite.setPosition(x, y);
		sprite.setRotation(r);
		sprite.setScale(Global.SCALE_IMAGE_ORIGIN);
		
		// An orange is drawn above its siblings at z 10. All others go behind them at z -1.
		if (objectID == GameConfig.t_orange) {
			_target.addChild(sprite, 10);
		} else {
			_target.addChild(sprite, -1);
		}
		
	}
	
	/**
	 * Uses the same design-to-screen conversion as setParameters, so callers keep passing design
	 * coordinates.
	 */
	public void updateSprite(float _x, float _y, float _r) {
		x = Global.SCREEN_DX + Global.SCALE_SCREEN_ORIGIN * _x;
		y = Global.SCREEN_DY + Global.SCALE_SCREEN_ORIGIN * _y;
		r = _r;
		
		sprite.setPosition(x, y);
		// While in s_plakatStart the sprite stays upright whatever rotation the caller passes.
		if (statusID == GameConfig.s_plakatStart) {
			sprite.setRotation(0);
		} else {
			sprite.setRotation(r);
		}
	}
	
	/**
	 * Rules checked in order: from s_tearsStart a request for s_stat is refused but s_death is
	 * accepted; a repeat of the current state is refused unless that state is s_stat or
	 * s_scareTuchkaCycle, and a repeat of either of those restarts its animation.
	 */
	public void setStatus(int _statusID) {
		boolean canNewStatus = true;
		
		// death is final; tears can only be interrupted by death
		if (statusID == GameConfig.s_death) {
			canNewStatus = false;
		} else if ((_statusID != GameConfig.s_death) && (statusID == GameConfig.s_tearsStart)) {
			canNewStatus = false;
		} else if ((_statusID == statusID) && (statusID != GameConfig.s_stat) && (statusID != GameConfig.s_scareTuchkaCycle)) {
			canNewStatus = false;
		}
		
		if (canNewStatus) {
			statusID = _statusID;
			
			// Stopping first keeps an older sequence from firing its callbacks on the target after
			// the state has changed.
			sprite.stopAllActions();
			switch (_statusID) {
			case GameConfig.s_death:
				// callbackTearOrange fires before the death frames play and callbackDeathOrange
				// fires after them.
				sprite.runAction(CCSequence.actions(CCCallFunc.action(target, "callbackTearOrange"), createAnimate("death"), CCCallFunc.action(target, "callbackDeathOrange")));
				break;
			case GameConfig.s_stat:
				Global.playSoundEffect(R.raw.drozhim);
				// The cast yields 0 to 5; 0 falls to default, so each of the six idle animations
				// has an equal chance.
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
			case GameConfig.s_tearsStart:
				Global.playSoundEffect(R.raw.ay);
				// The three tears parts play once each, followed by a 2 second pause and then the
				// death callback; statusID stays s_tearsStart throughout, so only s_death can cut
				// the sequence short.
				sprite.runAction(CCSequence.actions(createAnimate("tearsStart"), createAnimate("tearsCycle"), createAnimate("tearsEnd"), CCDelayTime.action(2.0f), CCCallFunc.action(target, "callbackDeathOrange")));
				break;
			case GameConfig.s_plakatStart:
				// The cast yields 0 to 2, and 0 goes to the laugh branch; all three branches
				// finish with a 2 second pause and callbackDeathOrange.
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
			case GameConfig.s_scareTuchkaStart:
				// The variant chosen here is stored in scareInt so that the next cycle and end
				// play the same variant. Before any s_scareTuchkaStart, scareInt is 0, which selects the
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
			// Each call plays the cycle animation once; it can be requested again because this
			// state is exempt from the repeat check.
			case GameConfig.s_scareTuchkaCycle:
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
			case GameConfig.s_scareTuchkaEnd:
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
			case GameConfig.s_fitil:
				// The two explosion callbacks bracket the blast animation, so the target is
				// notified just before and just after it plays.
				sprite.runAction(CCSequence.actions(createAnimate("fitil"), CCCallFunc.action(target, "callbackExploidBefore"), createAnimate("blast"), CCCallFunc.action(target, "callbackExploidAfter")));
				break;
			default:
				// Any state without its own case plays a single animation named by idToAnimation.
				sprite.runAction(createAnimate(idToAnimation(_statusID)));
				break;
			}
		}
	}
	
	/**
	 * Element 0 is parsed as the delay for every frame and elements 1 onward are fetched from the
	 * shared frame cache. For example, ["0.1","a","b"] gives two frames at 0.1 each. A tag missing
	 * from movieClip gives a null list and a NullPointerException, and a non-numeric first element
	 * throws NumberFormatException.
	 */
	CCAnimate createAnimate(String _animationTag) {
		ArrayList<String> frameArray = (ArrayList<String>)movieClip.get(_animationTag);
		String tmpStr = frameArray.get(0);
		CCAnimation animation = CCAnimation.animation(_animationTag, Float.valueOf(tmpStr).floatValue());
		for (int i = 1; i < frameArray.size(); i++) {
			String tmpStr1 = frameArray.get(i);
			animation.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(tmpStr1));
		}
		return CCAnimate.action(animation);
	}
	
	/**
	 * Maps a status constant to the animation tag of the same name; any id not listed returns
	 * "stat", and createAnimate then needs that tag to exist in movieClip.
	 */
	String idToAnimation(int _statusID) {
		String animationID = "stat";
				
		switch (_statusID) {
		
		case GameConfig.s_helmet:
			animationID = "helmet";
			break;
		case GameConfig.s_helmetEnd:
			animationID = "helmetEnd";
			break;
		case GameConfig.s_death:
			animationID = "death";
			break;
		case GameConfig.s_stat:
			animationID = "stat";
			break;
		case GameConfig.s_prayStart:
			animationID = "prayStart";
			break;
		case GameConfig.s_prayCycle:
			animationID = "prayCycle";
			break;
		case GameConfig.s_prayEnd:
			animationID = "prayEnd";
			break;
		case GameConfig.s_scareKakaStart:
			animationID = "scareKakaStart";
			break;
		case GameConfig.s_scareKakaCycle:
			animationID = "scareKakaCycle";
			break;
		case GameConfig.s_scareKakaEnd:
			animationID = "scareKakaEnd";
			break;
		case GameConfig.s_winkEye:
			animationID = "winkEye";
			break;
		case GameConfig.s_wink:
			animationID = "wink";
			break;
		case GameConfig.s_yayk:
			animationID = "yayk";
			break;
		case GameConfig.s_sweatStart:
			animationID = "sweatStart";
			break;
		case GameConfig.s_sweatCycle:
			animationID = "sweatCycle";
			break;
		case GameConfig.s_sweatEnd:
			animationID = "sweatEnd";
			break;
		case GameConfig.s_laughStart:
			animationID = "laughStart";
			break;
		case GameConfig.s_laughCycle:
			animationID = "laughCycle";
			break;
		case GameConfig.s_laughEnd:
			animationID = "laughEnd";
			break;
		case GameConfig.s_tearsStart:
			animationID = "tearsStart";
			break;
		case GameConfig.s_tearsCycle:
			animationID = "tearsCycle";
			break;
		case GameConfig.s_tearsEnd:
			animationID = "tearsEnd";
			break;
		case GameConfig.s_plakatStart:
			animationID = "plakatStart";
			break;
		case GameConfig.s_plakatCycle:
			animationID = "plakatCycle";
			break;
		case GameConfig.s_plakatEnd:
			animationID = "plakatEnd";
			break;
		case GameConfig.s_lookup:
			animationID = "lookup";
			break;
		case GameConfig.s_jumpStart:
			animationID = "jumpStart";
			break;
		case GameConfig.s_jumpCycle:
			animationID = "jumpCycle";
			break;
		case GameConfig.s_jumpEnd:
			animationID = "jumpEnd";
			break;
		case GameConfig.s_scareTuchkaStart:
			animationID = "scareTuchkaStart";
			break;
		case GameConfig.s_scareTuchkaCycle:
			animationID = "scareTuchkaCycle";
			break;
		case GameConfig.s_scareTuchkaEnd:
			animationID = "scareTuchkaEnd";
			break;
		case GameConfig.s_scareTuchka2Start:
			animationID = "scareTuchka2Start";
			break;
		case GameConfig.s_scareTuchka2Cycle:
			animationID = "scareTuchka2Cycle";
			break;
		case GameConfig.s_scareTuchka2End:
			animationID = "scareTuchka2End";
			break;
		case GameConfig.s_hand:
			animationID = "hand";
			break;
		case GameConfig.s_fitil:
			animationID = "fitil";
			break;
		case GameConfig.s_blast:
			animationID = "blast";
			break;
		default:
			break;
		}
		return animationID;
	}
	
}
