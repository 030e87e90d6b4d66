/*
 * Plays levels through taps, touches and the clock, then checks the rules behind them: the score
 * counting down from 1000, objects placed from the drop zone, the rain, winning by keeping the
 * orange covered, losing when it is open or falls, bombs, joints and their collision groups, the
 * pause panel, reset, completing the game, lifecycle pauses and the ambient timer. startLevel
 * unlocks a level through the prefs and opens it by menu taps. The helpers convert between
 * touches, Box2D bodies in metres and the 480x320 design units the tests reason in.
 */
package com.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.utils.Array;
import com.game.coverorange.GameTestCase;
import com.game.utils.ArrayBodyItem;
import com.game.utils.GameConfig;
import com.game.utils.Global;
import com.game.utils.SpriteDef;
import com.renraria.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameSceneTest extends GameTestCase {
	/** Opens the level as a player who has unlocked it. */
	GameScene startLevel(int level) {
		// "Possible Level" holds the index from 0 of the last open level, so level - 1 opens
		// exactly this one.
		prefs().edit().putInt("Possible Level", level - 1).commit();
		launch();
		tap("PlayButton");
		// mLevelButtonArray is indexed from 0, one button per level.
		tap(find(LevelScene.class).mLevelButtonArray.get(level - 1));
		return find(GameScene.class);
	}

	/** Touches the drop zone at that x, then lets go. */
	void drop(float x) {
		// A y of 250 lies inside the band the pointer is held to, from 188 to 319 less half the
		// pointer's height.
		touchDesign(MotionEvent.ACTION_DOWN, x, 250);
		touchDesign(MotionEvent.ACTION_UP, x, 250);
		idle(0.1);
	}

	/** The level's bodies of that type, in design units. */
	static List<Body> bodies(GameScene game, int objectID) {
		List<Body> found = new ArrayList<Body>();
		// The cast assumes each body's user data is a SpriteDef.
		for (Body body : game.getBodies())
			if (((SpriteDef) body.getUserData()).objectID == objectID)
				found.add(body);
		return found;
	}

	static Vector2 at(Body body) {
		// Box2D positions are in metres; scaling by PTM_RATIO gives design units, and cpy leaves
		// the body's own vector unchanged.
		return body.getPosition().cpy().scl(GameScene.PTM_RATIO);
	}

	static int score(GameScene game) {
		// Parses the number after "SCORE: ", so "SCORE: 990" gives 990.
		return Integer.parseInt(game.scoreLabel.getString().substring("SCORE: ".length()));
	}

	static float designY(float screenY) {
		// Undoes the SCREEN_DY offset and SCALE_SCREEN_ORIGIN scale that touchDesign applies; no
		// height flip, since node positions already count y upward.
		return (screenY - Global.SCREEN_DY) / Global.SCALE_SCREEN_ORIGIN;
	}

	@Test
	public void droppingObjectsFromTheZoneBringsTheRain() {
		GameScene game = startLevel(1);
		assertEquals("[0, BEST SCORE: -, LEVEL: 1, SCORE: 1000]", labelsShown().toString());
		assertEquals(1, game.showSprite.size());
		// Three seconds cost 10 points: 1000 becomes 990.
		idle(3);
		assertEquals("SCORE: 990", game.scoreLabel.getString());

		// The pointer follows the move, and the block is placed where the finger lifts, not where
		// it went down.
		touchDesign(MotionEvent.ACTION_DOWN, 200, 250);
		touchDesign(MotionEvent.ACTION_MOVE, 260, 240);
		assertEquals(240, designY(game.pointSprite.getPosition().y), 0.01);
		touchDesign(MotionEvent.ACTION_UP, 260, 240);
		Body block = bodies(game, GameScene.t_bRect_d).get(0);
		assertEquals(new Vector2(260, 240), at(block));
		assertEquals(BodyDef.BodyType.DynamicBody, block.getType());
		// showSprite held the one object waiting to drop and is empty once it is placed.
		assertEquals(0, game.showSprite.size());
		assertTrue(sound.effects.contains(R.raw.kurs));

		// The second drop places the level's remaining object, a barrel, which leaves
		// dropBodyArray empty.
		drop(60);
		assertEquals(1, bodies(game, GameScene.t_bBarelD_d).size());
		assertTrue(game.dropBodyArray.isEmpty());
		// Six seconds later rain drops exist and the block has fallen below where it was placed.
		idle(6);
		assertFalse(game.kakaArray.isEmpty());
		assertTrue(at(block).y < 240);
	}

	@Test
	public void aCoveredOrangeWinsAndTheBetterScoreIsSaved() {
		GameScene game = startLevel(1);
		// Level 1 has two drop objects: the block at x 240 covers the orange, then the barrel goes
		// at x 60; 22 seconds let the level end.
		drop(240);
		drop(60);
		idle(22);
		// "Rating 0" is level 1's key; time cost a few points, so the saved score lies between 900
		// and 1000.
		int score = prefs().getInt("Rating 0", 0);
		assertTrue(score > 900 && score < 1000);
		assertTrue(sound.effects.contains(R.raw.newscorerecord));
		assertTrue(labelsShown().contains("LEVEL: 2"));
		// The win opened level 2, saved as index 1.
		assertEquals(1, prefs().getInt("Possible Level", 0));

		tap("PauseButton");
		tap("ToLevelsFromGameMenu");
		// Re-entering level 1 builds a new GameScene, which shows the saved best score.
		tap(find(LevelScene.class).mLevelButtonArray.get(0));
		assertTrue(labelsShown().contains("BEST SCORE: " + score));
		assertNotSame(game, find(GameScene.class));
	}

	@Test
	public void anOpenOrangeDiesAndTheLevelStartsAgain() {
		GameScene game = startLevel(1);
		drop(100);
		drop(60);
		SpriteDef orange = (SpriteDef) bodies(game, GameScene.t_orange).get(0).getUserData();
		// Waits up to 15 seconds, one at a time, and stops as soon as the orange dies.
		for (int second = 0; second < 15 && orange.statusID != GameConfig.s_death; second++)
			idle(1);
		assertEquals(GameConfig.s_death, orange.statusID);
		assertTrue(sound.effects.contains(R.raw.umiraem));
		idle(1);
		assertTrue(labelsShown().contains("LEVEL: 1"));
		// The restart puts the score back near 1000 and queues both drop objects again; a lost
		// level saves no rating.
		assertTrue(score(game) > 990);
		assertEquals(2, game.dropBodyArray.size());
		assertEquals(0, prefs().getInt("Rating 0", 0));

		// A y below 0 metres counts as a fall: the orange dies at once with the mama sound, and a
		// second later the level is rebuilt with one orange above ground.
		Body fallen = bodies(game, GameScene.t_orange).get(0);
		fallen.setTransform(fallen.getPosition().x, -1, 0);
		idle(0.1);
		assertEquals(GameConfig.s_death, ((SpriteDef) fallen.getUserData()).statusID);
		assertTrue(sound.effects.contains(R.raw.mama));
		idle(1);
		assertEquals(1, bodies(game, GameScene.t_orange).size());
		assertTrue(at(bodies(game, GameScene.t_orange).get(0)).y > 0);
	}

	@Test
	public void aBombBlastsWhatFallsOnItAndGoes() {
		// On level 4 the bomb's fuse burns (s_fitil) 1.2 seconds after the second drop; a second
		// later the bomb and its bombaArray entry are gone, the wheel is above 120 and the block
		// below 125 design units.
		GameScene game = startLevel(4);
		drop(240);
		idle(1);
		drop(400);
		Body bomb = bodies(game, GameScene.t_bomba).get(0);
		idle(1.2);
		assertEquals(GameConfig.s_fitil, ((SpriteDef) bomb.getUserData()).statusID);
		idle(1);
		assertTrue(bodies(game, GameScene.t_bomba).isEmpty());
		assertTrue(game.bombaArray.isEmpty());
		assertTrue(sound.effects.contains(R.raw.bomb));
		Body wheel = bodies(game, GameScene.t_cWheel_d).get(0);
		assertTrue(at(wheel).y > 120);
		assertTrue(at(bodies(game, GameScene.t_bRect_d).get(0)).y < 125);
	}

	@Test
	public void jointsHoldPinsMotorsAndWelds() {
		// On level 5 a plank pinned at (100, 150) tilts more than 0.2 radians after a drop, yet
		// its centre stays within one unit of the pin.
		GameScene game = startLevel(5);
		drop(60);
		idle(2);
		Body plank = bodies(game, GameScene.t_bDoska_d).get(0);
		assertTrue(Math.abs(plank.getAngle()) > 0.2);
		assertEquals(new Vector2(100, 150).dst(at(plank)), 0, 1);

		// Each startLevel relaunches the activity. On level 6 a motor turns the wheel at 2 radians
		// a second, so after a second it has turned past 1.5 while its centre stays at (100, 150).
		game = startLevel(6);
		Body wheel = bodies(game, GameScene.t_cKoleso_d).get(0);
		idle(1);
		assertEquals(2, Math.abs(wheel.getAngularVelocity()), 0.01);
		assertTrue(Math.abs(wheel.getAngle()) > 1.5);
		assertEquals(new Vector2(100, 150).dst(at(wheel)), 0, 1);

		// On level 7 two joints hang two planks from one pin; the pin sinks below 100 and each
		// plank's centre stays 50 units from it.
		game = startLevel(7);
		idle(2);
		List<Body> planks = bodies(game, GameScene.t_bDoska_d);
		Body pin = bodies(game, GameScene.t_joint).get(0);
		assertEquals(2, game.world.getJointCount());
		assertTrue(at(pin).y < 100);
		assertEquals(50, at(pin).dst(at(planks.get(0))), 1);
		assertEquals(50, at(pin).dst(at(planks.get(1))), 1);

		// On level 8 a weld joint keeps two boxes 25 units apart at the same angle while they fall
		// below 70.
		game = startLevel(8);
		idle(2);
		Array<Joint> joints = new Array<Joint>();
		game.world.getJoints(joints);
		assertEquals(JointDef.JointType.WeldJoint, joints.get(0).getType());
		List<Body> boxes = bodies(game, GameScene.t_box_d);
		assertTrue(at(boxes.get(0)).y < 70);
		assertEquals(25, at(boxes.get(0)).dst(at(boxes.get(1))), 0.5);
		assertEquals(boxes.get(0).getAngle(), boxes.get(1).getAngle(), 0.01);
	}

	@Test
	public void pausePanelStopsTheGameAndItsButtonsWork() {
		GameScene game = startLevel(1);
		drop(240);
		tap("PauseButton");
		assertTrue(labelsShown().contains("PAUSE"));
		// While the pause panel shows, the reset button behind it is disabled.
		assertFalse(button("ResetGameMenu").isEnabled());
		String score = game.scoreLabel.getString();
		Vector2 block = at(bodies(game, GameScene.t_bRect_d).get(0));
		// While paused a drop is ignored, the score and bodies freeze, and the barrel stays
		// queued.
		drop(60);
		idle(2);
		assertEquals(score, game.scoreLabel.getString());
		assertEquals(block, at(bodies(game, GameScene.t_bRect_d).get(0)));
		assertEquals(1, game.dropBodyArray.size());

		// The help slides to x 0 and disables the pause panel's buttons until it is closed.
		tap("HelpButton");
		assertEquals(0, game.PauseSceneLayer.helpPauseLayer.getPosition().x, 0);
		assertFalse(button("ToLevelsFromGameMenu").isEnabled());
		tap("CloseButton");
		assertTrue(button("ToLevelsFromGameMenu").isEnabled());
		// The pause panel's sound toggle changes Global.sound directly.
		tap("SoundButton");
		assertFalse(Global.sound);
		tap("CloseButton");
		assertTrue(button("ResetGameMenu").isEnabled());
		// Once the panel is closed, drops work again.
		drop(60);
		assertTrue(game.dropBodyArray.isEmpty());
		idle(6);
		tap("PauseButton");
		idle(0.3);
		// The cloud is read after a short wait and must not move during the next second of pause.
		float cloud = game.cloudSprite.getPosition().x;
		idle(1);
		assertEquals(cloud, game.cloudSprite.getPosition().x, 0);

		// ResetGameMenuBig builds a new GameScene with both drop objects queued again.
		tap("ResetGameMenuBig");
		GameScene restarted = find(GameScene.class);
		assertNotSame(game, restarted);
		assertEquals(2, restarted.dropBodyArray.size());
		tap("PauseButton");
		tap("ToLevelsFromGameMenu");
		assertNotNull(find(LevelScene.class));
	}

	@Test
	public void resetStartsTheLevelAnew() {
		GameScene game = startLevel(1);
		drop(240);
		idle(2);
		// The in-game reset keeps the same GameScene but clears the placed block and sets the
		// score back to 1000.
		tap("ResetGameMenu");
		assertEquals("SCORE: 1000", game.scoreLabel.getString());
		assertEquals(2, game.dropBodyArray.size());
		assertTrue(bodies(game, GameScene.t_bRect_d).isEmpty());
	}

	@Test
	public void winningTheLastLevelCompletesTheGame() {
		// Winning level 20, the last, shows WinGameScene with its music; Back restores the menu
		// music and sets selectLevel back to 0.
		startLevel(20);
		drop(240);
		idle(22);
		assertNotNull(find(WinGameScene.class));
		assertEquals("[CONGRATULATION !!!, YOU HAVE COMPLETED THE GAME]", labelsShown().toString());
		assertEquals(R.raw.wingame, sound.music);
		tap("BackButton");
		assertEquals(R.raw.musicgame, sound.music);
		assertNotNull(find(MainScene.class));
		assertEquals(0, Global.selectLevel);
	}

	@Test
	public void backgroundAndFocusPauseTheGameAndTheSound() {
		GameScene game = startLevel(1);
		// Pausing the activity pauses the music and stops the score counting down until resume.
		controller.pause();
		assertTrue(sound.musicPaused);
		String score = game.scoreLabel.getString();
		idle(2);
		assertEquals(score, game.scoreLabel.getString());
		controller.resume();
		assertFalse(sound.musicPaused);
		idle(1);
		assertNotEquals(score, game.scoreLabel.getString());

		// Losing window focus mutes both volumes; regaining it sets both to 1.
		controller.windowFocusChanged(false);
		assertEquals(0, sound.soundVolume, 0);
		assertEquals(0, sound.effectsVolume, 0);
		controller.windowFocusChanged(true);
		assertEquals(1, sound.soundVolume, 0);
		assertEquals(1, sound.effectsVolume, 0);
	}

	@Test
	public void everyFourSecondsTheOrangesStirAndTheNightSounds() {
		startLevel(2);
		// Clears the menu taps' sounds so only the timer's count.
		sound.effects.clear();
		// On level 2 the timer fires between 3.5 and 4.5 seconds, playing nightamb and drozhim but
		// not dayamb.
		idle(3.5);
		assertFalse(sound.effects.contains(R.raw.nightamb));
		idle(1);
		assertTrue(sound.effects.contains(R.raw.nightamb));
		assertTrue(sound.effects.contains(R.raw.drozhim));
		assertFalse(sound.effects.contains(R.raw.dayamb));
	}

	@Test
	public void thePointerStaysInsideTheDropZone() {
		GameScene game = startLevel(1);
		float half = game.pointSprite.getContentSize().height / 2;
		// Touches outside the zone are clamped: below it the pointer's centre sits at 188 plus
		// half its height, above it at 319 less half, so a lift at (100, 330) places the block at
		// (100, 319 - half).
		touchDesign(MotionEvent.ACTION_DOWN, 240, 20);
		assertEquals(188 + half, designY(game.pointSprite.getPosition().y), 0.01);
		touchDesign(MotionEvent.ACTION_MOVE, 240, 330);
		assertEquals(319 - half, designY(game.pointSprite.getPosition().y), 0.01);
		touchDesign(MotionEvent.ACTION_UP, 100, 330);
		assertEquals(new Vector2(100, 319 - half), at(bodies(game, GameScene.t_bRect_d).get(0)));
	}

	@Test
	public void theRainKeepsAtMostTwentyFourDrops() {
		GameScene game = startLevel(3);
		drop(240);
		int most = 0;
		// Over 14 seconds, sampled every 0.2, the drop count stays a multiple of three and peaks
		// at exactly 24.
		for (int step = 0; step < 70; step++) {
			idle(0.2);
			assertEquals(0, game.kakaArray.size() % 3);
			most = Math.max(most, game.kakaArray.size());
		}
		assertEquals(24, most);
	}

	@Test
	public void aBlastPushesNearDynamicBodiesAwayAtTheLevelsForce() {
		GameScene game = startLevel(1);
		// The push is 300 divided by a per-level divisor: 15 for level 1 as started, 10 at
		// selectLevel 14, 30 at 18 and 20 at 6.
		assertBlast(game, 300f / 15);
		Global.selectLevel = 14;
		assertBlast(game, 300f / 10);
		Global.selectLevel = 18;
		assertBlast(game, 300f / 30);
		Global.selectLevel = 6;
		assertBlast(game, 300f / 20);
	}

	void assertBlast(GameScene game, float force) {
		// The near box sits 60 units right of the bomb and the far one 110 below; only the near
		// one is pushed, straight along x, and callbackExploidAfter empties bombaArray.
		Body bomb = game.createPhysicsBody("bomba", 100, 250, 0, 30, 30, 1, 0.5f, 0, "circle", 0);
		Body near = game.createPhysicsBody("t_box_d", 160, 250, 0, 30, 30, 1, 0.5f, 0, "rect", 0);
		Body far = game.createPhysicsBody("t_box_d", 100, 140, 0, 30, 30, 1, 0.5f, 0, "rect", 0);
		ArrayBodyItem item = new ArrayBodyItem();
		item.itemBody = bomb;
		game.bombaArray.add(item);
		game.callbackExploidBefore();
		assertEquals(new Vector2(force, 0), near.getLinearVelocity());
		assertEquals(0, far.getLinearVelocity().len(), 0);
		game.callbackExploidAfter();
		assertTrue(game.bombaArray.isEmpty());
	}

	@Test
	public void jointsShareOneCollisionGroupPerAssembly() {
		// Negative group indexes keep jointed bodies from colliding with each other; level 7's
		// planks and pin share -2.
		GameScene game = startLevel(7);
		for (Body body : bodies(game, GameScene.t_bDoska_d))
			assertEquals(-2, group(body));
		assertEquals(-2, group(bodies(game, GameScene.t_joint).get(0)));
		Body box = game.createPhysicsBody("t_box_d", 40, 150, 0, 30, 30, 1, 0.5f, 0, "rect", 0);
		// Anchors are in metres, hence the division; a box jointed to the level 7 assembly joins
		// group -2, while a separate new pair gets -3.
		game.createJoint(GameScene.t_joint_fixed, new Vector2(45 / GameScene.PTM_RATIO, 150 / GameScene.PTM_RATIO));
		assertEquals(-2, group(box));
		Body left = game.createPhysicsBody("t_box_d", 400, 250, 0, 30, 30, 1, 0.5f, 0, "rect", 0);
		Body right = game.createPhysicsBody("t_box_d", 420, 250, 0, 30, 30, 1, 0.5f, 0, "rect", 0);
		game.createJoint(GameScene.t_joint_fixed, new Vector2(410 / GameScene.PTM_RATIO, 250 / GameScene.PTM_RATIO));
		assertEquals(-3, group(left));
		assertEquals(-3, group(right));
	}

	static short group(Body body) {
		return body.getFixtureList().get(0).getFilterData().groupIndex;
	}
}
