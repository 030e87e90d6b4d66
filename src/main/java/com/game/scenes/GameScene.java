/*
 * Runs one level of a physics puzzle: a cocos2d layer owns a Box2D world, builds the level's
 * static and dynamic bodies and joints from XML, and keeps each body's sprite in step with it. The
 * player drags a preview of the next queued body and releases to drop it. Once the queue is empty,
 * a cloud crosses the screen spawning small circle bodies; after it leaves, the oranges are
 * checked to decide between a win and a restart of the same level. Three timers started in
 * initGame step the world, count the score down and play ambience. Pause is not a flag: every
 * handler reads it from PauseSceneLayer's x position, and releaseGame must run before initGame
 * rebuilds everything.
 */
package com.game.scenes;

import static com.game.utils.Global.*;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;
import com.game.utils.ArrayBodyItem;
import com.game.utils.CMBXMLReader;
import com.game.utils.GameConfig;
import com.game.utils.Global;
import com.game.utils.MyListener;
import com.game.utils.SpriteDef;
import com.renraria.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * Holds both the scene graph and the physics world; the most recently constructed instance is
 * published through sharedGameLayer.
 */
public class GameScene extends CCLayer {

	CCLabel bestScoreLabel;
	CCLabel scoreLabel;
	CCLabel levelLabel;
	CCLabel numLabel;
	/**
	 * Its position doubles as the pause state: PauseButton moves it to (0,0), initGame parks it at
	 * twice the screen size, and the touch and update handlers treat x < 10 as paused.
	 */
	PauseScene PauseSceneLayer;
	CCSprite cloudSprite, downLine1, downLine2;
	/**
	 * Latch set by bodyUpdate the first time the drop queue is empty, so createCloudsMove starts
	 * only once per game; initGame clears it.
	 */
	boolean touchEnd;
	/**
	 * Faded previews of the queued drop bodies in queue order; showNextObject removes index 0 and
	 * lays out the rest.
	 */
	ArrayList<Object> showSprite;
	/**
	 * The same list is handed to the contact listener; entries with index 0 are bombs not yet
	 * exploded, and index 1 marks the one exploding between the two explosion callbacks.
	 */
	ArrayList<Object> bombaArray;
	/**
	 * Level-defined maps (name, density, shape) in the reverse of their XML order; index 0 is
	 * always the body the next release drops.
	 */
	ArrayList<Object> dropBodyArray; // сетка с падающими объектами
	/**
	 * orangeArray holds the orange bodies found after the level loads, kakaArray the cloud-spawned
	 * bodies oldest first, and sharedButtonArray the menu buttons that pausing disables.
	 */
	ArrayList<Object> orangeArray, kakaArray, sharedButtonArray;
	/**
	 * Drag preview of the queue head; a tag below 100 lets ccTouchesEnded turn it into a body.
	 */
	CCSprite pointSprite;
	MyListener m_pContactListener;
	/**
	 * Read from the level's first sprite entry and divided by a per-level factor in
	 * callbackExploidBefore to get the blast speed.
	 */
	float forseBomb;
	/**
	 * 0 is the default day ambience; 1 to 3 are chosen in displayLevel from the background name
	 * and picked up by orangeAnimationUpdate.
	 */
	int backgroundEffectIndex;

	/** Singleton */
	static private GameScene _sharedGameLayer = null;
	/**
	 * Returns null until a GameScene has been constructed.
	 */
	static public GameScene sharedGameLayer() {
		return _sharedGameLayer;
	}

	/**
	 * Stops both the director and this layer's own scheduled selectors and actions; onResume
	 * undoes both.
	 */
	public void onPause(Object sender) {
		CCDirector.sharedDirector().pause();
		this.pauseSchedulerAndActions();
	}

	public void onResume(Object sender) {
		CCDirector.sharedDirector().resume();
		this.resumeSchedulerAndActions();
	}

	/**
	 * Pixels per metre for the physics world, e.g. a sprite at x = 240 px sits at 7.5 m.
	 */
	static final float PTM_RATIO = 32.0f;

	// object types
	static final int t_none = 0;
	/**
	 * Type IDs above 12 become dynamic bodies in createPhysicsBody and IDs 12 or below static, so
	 * t_bomba is static while t_kaka and t_orange fall.
	 */
	static final int t_bp_s = 1;
	static final int t_bpMedium_s = 2;
	static final int t_bpPRight_s = 3;
	static final int t_bpPLeft_s = 4;
	static final int t_bpSmall_s = 5;
	static final int t_3t_s = 6;
	static final int t_revolute = 7;
	static final int t_bomba = 8;
	static final int t_bpPCent_s = 9;
	static final int t_cg_s = 10;
	static final int t_revolute_motor = 11;
	static final int t_joint_fixed = 13;
	static final int t_cLink_d = 14;
	static final int t_joint = 15;
	static final int t_cWheel_d = 16;
	static final int t_bRect_d = 17;
	static final int t_bBarelD_d = 18;
	static final int t_bLopast_d = 19;
	static final int t_cglobeD_d = 20;
	static final int t_bDoska71_d = 21;
	static final int t_bDoska_d = 22;
	static final int t_bBarelM_d = 23;
	static final int t_3D_d = 24;
	static final int t_bKirp2_d = 25;
	static final int t_bKirp3_d = 26;
	static final int t_bDoska15_d = 27;
	static final int t_bMruka_d = 28;
	static final int t_bMolot_d = 29;
	static final int t_box_d = 30;
	static final int t_bDoska2_d = 31;
	static final int t_bMost_d = 32;
	static final int t_cKoleso_d = 33;
	static final int t_bLopast15_d = 34;
	static final int t_bKorzina_d = 35;
	static final int t_cKolesiko_d = 36;
	static final int t_bLopast71v_d = 37;
	static final int t_kaka = 38;
	static final int t_orange = 39;

	/**
	 * score starts at 1000 and loses one per scoreUpdate tick; objectCount numbers every SpriteDef
	 * that createPhysicsBody creates.
	 */
	int score, objectCount;
	/**
	 * Collision group counter: createJoint pre-decrements it for each new jointed cluster, so with
	 * the start value of -1 the first group is -2.
	 */
	short gIndex;

	/**
	 * The sprite frame cache is reloaded before initGame because createAnimateFrame takes the
	 * cloud frames from it; the singleton is set first so code reached during setup can already
	 * find this layer.
	 */
	public GameScene() {
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"anim3g.plist");
		_sharedGameLayer = this;
		initGame();
	}

	/**
	 * Order matters: initWorld creates the world and contact listener that displayLevel and
	 * setBombaArray need, and the orange scan must follow displayLevel so the level's bodies
	 * already exist.
	 */
	void initGame() {
		this.isTouchEnabled_ = true;
		score = 1000;
		objectCount = 0;
		gIndex = -1;
		initWorld();
		displayLevel();

		CMBXMLReader cmbxmlreader = new CMBXMLReader("gameMenuPanel3gFull");
		ArrayList<Object> actorArray = cmbxmlreader
				.loadXMLSpriteArrayValues("GameMenu");
		// Panel, button and label nodes are re-added at z 50 so they draw above the level content,
		// which sits at z -1 or 0.
		actorArray = Global.displaySpriteBackground(this, actorArray);
		for (int i = 0; i < actorArray.size(); i++) {
			CCNode tmpNode = (CCNode) actorArray.get(i);
			this.removeChild(tmpNode, true);
			this.addChild(tmpNode, 50);
		}
		actorArray = cmbxmlreader.loadXMLArrayValues("button");
		sharedButtonArray = Global.displayButton(this, actorArray);
		for (int i = 0; i < sharedButtonArray.size(); i++) {
			CCNode tmpNode = (CCNode) sharedButtonArray.get(i);
			this.removeChild(tmpNode, true);
			this.addChild(tmpNode, 50);
		}
		actorArray = cmbxmlreader.loadXMLArrayValues("label");
		actorArray = Global.displayLabel(this, actorArray);
		for (int i = 0; i < actorArray.size(); i++) {
			CCNode tmpNode = (CCNode) actorArray.get(i);
			this.removeChild(tmpNode, true);
			this.addChild(tmpNode, 50);
		}
		// Labels are picked by position in the "label" list (0 counter, 1 best, 2 level, 3 score),
		// so the panel XML must provide at least four in that order.
		bestScoreLabel = (CCLabel) actorArray.get(1);
		scoreLabel = (CCLabel) actorArray.get(3);
		levelLabel = (CCLabel) actorArray.get(2);
		numLabel = (CCLabel) actorArray.get(0);
		// A stored best score of 0 or less is shown as "-".
		if (Global.getScore(Global.selectLevel) > 0)
			bestScoreLabel.setString("BEST SCORE: "
					+ Global.getScore(Global.selectLevel));
		else
			bestScoreLabel.setString("BEST SCORE: -");
		scoreLabel.setString("SCORE: 1000");
		levelLabel.setString("LEVEL: " + (Global.selectLevel + 1));
		numLabel.setString("0");

		kakaArray = new ArrayList<Object>();
		bombaArray = new ArrayList<Object>();// массив бомб
		// m_pContactListener was created by initWorld above; the explosion callbacks later look up
		// bombs in this shared list.
		m_pContactListener.setBombaArray(bombaArray); // передаем массив бомб в
														// класс столкновений

		cloudSprite = createAnimateFrame("tuchka", "go", -270, 290, 0);
		addChild(cloudSprite);

		orangeArray = new ArrayList<Object>();
		// Any body with user data is cast to SpriteDef, which holds because initWorld gives the
		// ground body an empty SpriteDef and createPhysicsBody gives every body one.
		Iterator<Body> arraybody = getBodies().iterator();
		while (arraybody.hasNext()) {
			Body tmpBody = arraybody.next();
			if (tmpBody.getUserData() != null) {
				SpriteDef myActor = (SpriteDef) tmpBody.getUserData();
				if (myActor.objectID == t_orange) {
					ArrayBodyItem bodyItem = new ArrayBodyItem();
					bodyItem.itemBody = tmpBody;
					orangeArray.add(bodyItem);
				}
			}
		}

		// Parked at twice the screen size, the pause layer's x stays well above 10, so the game
		// starts unpaused.
		PauseSceneLayer = new PauseScene(sharedButtonArray);
		this.addChild(PauseSceneLayer, 100);
		PauseSceneLayer.setPosition(2 * SCREEN_WIDTH, 2 * SCREEN_HEIGHT);
		touchEnd = false;
		// Physics steps every 0.01 s, the score drops every 0.3 s and ambience plays every 4 s;
		// cloudUpdate is scheduled later by createCloudsMove.
		this.schedule("bodyUpdate", 0.01f);
		this.schedule("scoreUpdate", 0.3f);
		this.schedule("orangeAnimationUpdate", 4);
	}

	/**
	 * Unschedules cloudUpdate too, since it may be running, then removes all nodes and disposes
	 * the world; every body reference held in the lists is stale until initGame rebuilds them.
	 */
	void releaseGame() {
		unschedule("bodyUpdate");
		unschedule("cloudUpdate");
		unschedule("scoreUpdate");
		unschedule("orangeAnimationUpdate");
		this.removeAllChildren(true);
		world.dispose();
	}

	/**
	 * Reloads the same level, because Global.selectLevel is left unchanged.
	 */
	public void ResetGameMenu(Object sender) { // Reset
		Global.playSoundEffect(R.raw.button);
		releaseGame();
		initGame();
	}

	/**
	 * Disables every menu button and brings the pause layer to (0,0), which every handler then
	 * reads as paused; the director itself keeps running.
	 */
	public void PauseButton(Object sender) {
		Global.playSoundEffect(R.raw.button);

		for (int i = 0; i < sharedButtonArray.size(); i++) {
			CCMenuItem tmpMenuItem = (CCMenuItem) sharedButtonArray.get(i);
			tmpMenuItem.setIsEnabled(false);
		}
		PauseSceneLayer.setPosition(0, 0);
	}

	public void HelmetGameMenuButton(Object sender) {
	}

	/**
	 * Level files are numbered from 1, so selectLevel 0 loads "LevelCO3gFull_1". The first "Level"
	 * entry is the background, and its name selects the ambience, with both evening backgrounds
	 * mapping to 3.
	 */
	void displayLevel() {

		backgroundEffectIndex = 0;
		String tmp = "LevelCO3gFull_" + (Global.selectLevel + 1);
		CMBXMLReader xmlreader = new CMBXMLReader(tmp);
		ArrayList<Object> actorArray = xmlreader
				.loadXMLSpriteArrayValues("Level");

		String tmp1 = (String) ((Map<String, Object>) actorArray.get(0))
				.get("name");
		if (tmp1.compareTo("nightFon2") == 0)
			backgroundEffectIndex = 1;
		else if (tmp1.compareTo("rainFon") == 0)
			backgroundEffectIndex = 2;
		else if (tmp1.compareTo("eveningFon1") == 0)
			backgroundEffectIndex = 3;
		else if (tmp1.compareTo("eveningFon3") == 0)
			backgroundEffectIndex = 3;

		Global.displaySpriteBackground(this, actorArray);
		tmp1 = (String) ((Map<String, Object>) actorArray.get(0))
				.get("forseBomb");
		// A missing forseBomb attribute makes Float.valueOf throw here.
		forseBomb = Float.valueOf(tmp1);

		// создаем спрайт с рамкой
		CCSprite tmpSprite;
		// The frame sprite sits at design y 188, the same lower bound the touch handlers clamp the
		// preview to.
		tmpSprite = createSprite("3g_lineLimitY.png", 240, 188, 0);
		tmpSprite.setOpacity(80);
		// Guide lines start off-screen; the anchor at top centre hangs each line down from the
		// preview corner it is placed at.
		downLine1 = createAnimateFile("guideLine", "stat", -500, -500, 0);
		downLine1.setAnchorPoint(0.5f, 1.0f);
		this.addChild(downLine1, -1);
		downLine2 = createAnimateFile("guideLine", "stat", -500, -500, 0);
		downLine2.setAnchorPoint(0.5f, 1.0f);
		this.addChild(downLine2, -1);
		
		

		// создаем массив с падающими объектами
		dropBodyArray = new ArrayList<Object>(); // сетка с падающими объектами
		actorArray = xmlreader.loadXMLArrayValues("dropBody");
		// Copying from the end reverses the order, so the last dropBody in the XML is dropped
		// first.
		for (int i = actorArray.size() - 1; i >= 0; i--) {
			dropBodyArray.add(actorArray.get(i));
		}
		createPointSprite();

		actorArray = xmlreader.loadXMLArrayMovieClip();
		displayMovieClips(actorArray);
	}

	/**
	 * Builds one faded preview per queued body, then lets showNextObject drop the first one, since
	 * that body is shown by pointSprite instead. Reading index 0 requires a non-empty drop queue;
	 * an empty one throws IndexOutOfBoundsException.
	 */
	void createPointSprite() {

		showSprite = new ArrayList<Object>();

		// сначала создаем подсказку по падающим объектам
		CCSprite tmpSprite;
		for (int i = 0; i < dropBodyArray.size(); i++) {
			Map<String, Object> firstDropBody = (Map<String, Object>) dropBodyArray
					.get(i);
			tmpSprite = CCSprite.sprite("3g_" + firstDropBody.get("name") + "_drop.png");
			tmpSprite.setScale(SCALE_IMAGE_ORIGIN);
			tmpSprite.setOpacity(80);
			addChild(tmpSprite, -1);
			showSprite.add(tmpSprite);
		}
		showNextObject();

		// потом указываем первый из падающих объектов
		Map<String, Object> firstDropBody = (Map<String, Object>) dropBodyArray
				.get(0);
		pointSprite = CCSprite.sprite(Global.nameToFilename((String) firstDropBody
				.get("name")));
		pointSprite.setScale(SCALE_IMAGE_ORIGIN);
		// The preview starts at design point (240, 280), mapped to the screen through the same
		// offset and scale that ccTouchesEnded inverts.
		pointSprite.setPosition(SCREEN_DX + 240 * SCALE_SCREEN_ORIGIN, SCREEN_DY + 280
				* SCALE_SCREEN_ORIGIN);
		// Tag 1 is below the threshold of 100 checked in ccTouchesEnded, so this preview can be
		// dropped.
		pointSprite.setTag(1);
		this.addChild(pointSprite, -1);
	}

	/**
	 * Removes the head preview and packs the rest left to right along design y 300, starting at x
	 * 5 with a 5-unit gap. With widths 40 and 60 the centres land at 5+20 = 25 and 25+20+5+30 =
	 * 80.
	 */
	void showNextObject() {

		if (showSprite.size() == 0)
			return;

		CCSprite tmpSprite = (CCSprite) showSprite.get(0);
		this.removeChild(tmpSprite, true);
		showSprite.remove(0);
		float x = 5f;
		float y = 300f;
		for (int i = 0; i < showSprite.size(); i++) {
			tmpSprite = (CCSprite) showSprite.get(i);
			x = x + tmpSprite.getContentSize().width / 2;
			tmpSprite.setPosition(SCALE_SCREEN_WIDTH * x, SCALE_SCREEN_HEIGHT
					* y);
			x = x + tmpSprite.getContentSize().width / 2 + 5;
		}
	}

	/**
	 * Entries with a non-empty physicsBody map become bodies and all others plain sprites; x, y
	 * and rotation are required, while width, height and speed default to 0 when absent.
	 */
	void displayMovieClips(ArrayList<Object> _bodyArray) {
		for (int i = 0; i < _bodyArray.size(); i++) {
			Map<String, Object> movieClip = (Map<String, Object>) _bodyArray
					.get(i);
			Map<String, Object> physicsBodyInfo = (Map<String, Object>) movieClip.get("physicsBody");

			String tmpStr = (String) movieClip.get("x");
			float x = Float.valueOf(tmpStr);

			tmpStr = (String) movieClip.get("y");
			float y = Float.valueOf(tmpStr);

			tmpStr = (String) movieClip.get("rotation");
			float r = Float.valueOf(tmpStr);
			float width;
			tmpStr = (String) movieClip.get("width");
			if (tmpStr != null)
				width = Float.valueOf(tmpStr);
			else
				width = 0;
			float height;
			tmpStr = (String) movieClip.get("height");
			if (tmpStr != null)
				height = Float.valueOf(tmpStr);
			else
				height = 0;

			String nameStr = (String) movieClip.get("name");
			if (physicsBodyInfo.size() > 0) {
				tmpStr = (String) physicsBodyInfo.get("density");
				float density = Float.valueOf(tmpStr);
				tmpStr = (String) physicsBodyInfo.get("friction");
				float friction = Float.valueOf(tmpStr);
				tmpStr = (String) physicsBodyInfo.get("restitution");
				float restitution = Float.valueOf(tmpStr);
				tmpStr = (String) physicsBodyInfo.get("speed");
				float speed;
				if (tmpStr == null)
					speed = 0;
				else
					speed = Float.valueOf(tmpStr);
				tmpStr = (String) physicsBodyInfo.get("name");
				createPhysicsBody(nameStr, x, y, r, width,
						height, density, friction, restitution, tmpStr, speed);
			} else {
				Global.movieClipToSprite(this, movieClip);
			}
		}

	}

	/**
	 * Sizes arrive in pixels and are divided by 64, half of PTM_RATIO, because Box2D boxes take
	 * half-extents in metres; 64 px wide gives a half-width of 1 m. The SpriteDef gets the pixel
	 * position, and the body gets it in metres.
	 */
	Body createPhysicsBody(String _objectName, float _x, float _y, float _r,
			float _width, float _height, float density, float friction,
			float restitution, String _shape, float _speed) {
		Body physicsBody = null;
		int objectID = nameToObjectType(_objectName);
		_width = _width / 64;
		_height = _height / 64;
		Joint joint = null;
		switch (objectID) {
		// A fixed joint has no body of its own: it welds whatever bodies overlap its point, and
		// null is returned.
		case t_joint_fixed:
			createJoint(objectID, new Vector2(_x / PTM_RATIO, _y / PTM_RATIO));
			break;
		default:

			SpriteDef spriteDef = new SpriteDef();
			objectCount++;
			spriteDef.setParameters(this, _objectName, _x, _y, _r, objectID,
					objectCount);
			_x = _x / PTM_RATIO;
			_y = _y / PTM_RATIO;
			BodyDef physicsBodyDef = new BodyDef();
			// Dynamic only for type IDs above 12; an unknown name maps to t_none (0) and so
			// becomes static.
			physicsBodyDef.type = objectID > 12 ? BodyDef.BodyType.DynamicBody
					: BodyDef.BodyType.StaticBody;
			physicsBodyDef.position.set(_x, _y);
			// Negated because cocos2d rotation is clockwise in degrees and Box2D angles are
			// counter-clockwise in radians.
			physicsBodyDef.angle = -CC_DEGREES_TO_RADIANS(_r);
			physicsBody = world.createBody(physicsBodyDef);
			physicsBody.setUserData(spriteDef);

			FixtureDef physicsBodyFixtureDef = new FixtureDef();
			if (_shape.compareTo("rect") == 0) {
				PolygonShape physicsBodyShape = new PolygonShape();
				physicsBodyShape.setAsBox(_width, _height);
				physicsBodyFixtureDef.shape = physicsBodyShape;
			} else if (_shape.compareTo("circle") == 0) {
				CircleShape physicsBodyShape = new CircleShape();
				// The circle radius is the smaller half-extent, e.g. 5 × 5 px gives 5/64 ≈ 0.078
				// m, which is 2.5 px.
				physicsBodyShape.setRadius(_width < _height ? _width : _height);
				physicsBodyFixtureDef.shape = physicsBodyShape;
			} else if (_shape.compareTo("triangle") == 0) {
				PolygonShape physicsBodyShape = new PolygonShape();
				Vector2[] vertexs = { new Vector2(-_width, -_height),
						new Vector2(_width, -_height), new Vector2(0, _height) };
				physicsBodyShape.set(vertexs);
				physicsBodyFixtureDef.shape = physicsBodyShape;
			}
			physicsBodyFixtureDef.density = density;
			physicsBodyFixtureDef.friction = friction;
			physicsBodyFixtureDef.restitution = restitution;
			physicsBody.createFixture(physicsBodyFixtureDef);
			// Box2D copies the shape into the fixture, so the native shape can be freed right
			// away.
			physicsBodyFixtureDef.shape.dispose();

			switch (objectID) {
			case t_revolute:
				// Revolute joints are placed at the body's own centre, so findBody also finds this
				// new body and pins it to whatever else covers that point.
				createJoint(objectID, physicsBody.getPosition());
				break;
			case t_revolute_motor:
				joint = createJoint(objectID, physicsBody.getPosition());
				break;
			case t_joint:
				joint = createJoint(objectID, physicsBody.getPosition());
				break;
			default:
				break;
			}
			// A non-zero speed turns the stored revolute joint into a motor with a maximum torque
			// of 500π ≈ 1571 and the XML speed as its target angular speed.
			if (_speed != 0) {
				RevoluteJoint tmpJoint = (RevoluteJoint) joint;
				tmpJoint.setMaxMotorTorque((float) Math.PI * 500);
				tmpJoint.setMotorSpeed(_speed);
				tmpJoint.enableMotor(true);
			}
			// Every body gets continuous collision so fast pieces do not tunnel through thin ones.
			physicsBody.setBullet(true);
			break;
		}
		return physicsBody;
	}

	/**
	 * Converts cocos2d degrees to radians, e.g. 90 → π/2 ≈ 1.5708.
	 */
	private float CC_DEGREES_TO_RADIANS(float _r) {
		return (float) ((_r / 180) * Math.PI);
	}

	/**
	 * Tests only each body's first fixture against the point in metres; the ground body's first
	 * fixture is its bottom edge.
	 */
	ArrayList<Object> findBody(Vector2 pos) {
		ArrayList<Object> findBodyArray = new ArrayList<Object>();
		Iterator<Body> arraybody = getBodies().iterator();
		while (arraybody.hasNext()) {
			Body tmpBody = arraybody.next();
			Fixture fixture = tmpBody.getFixtureList().get(0);
			if (fixture.testPoint(pos)) {
				ArrayBodyItem bodyItem = new ArrayBodyItem();
				bodyItem.itemBody = tmpBody;
				findBodyArray.add(bodyItem);
			}
		}
		return findBodyArray;
	}

	/**
	 * Every body under the point ends up in one negative collision group, so they never collide
	 * with each other: the group of the first body already grouped is reused, otherwise a new one
	 * is taken from gIndex. The first found body is the anchor, and each other body is welded
	 * (t_joint_fixed) or hinged (all other types) to it at the point.
	 */
	Joint createJoint(int _objectID, Vector2 _pos) {
		WeldJointDef wj = new WeldJointDef();
		RevoluteJointDef rj = new RevoluteJointDef();

		Joint joint = null;
		ArrayList<Object> findBodyArray = findBody(_pos);
		Body tmpBody;
		Fixture fixture;
		Filter filter = new Filter();
		Filter filter1 = new Filter();
		boolean flag = true;
		for (int i = 0; i < findBodyArray.size(); i++) {
			ArrayBodyItem bodyItem = (ArrayBodyItem) findBodyArray.get(i);
			fixture = bodyItem.itemBody.getFixtureList().get(0);
			filter1 = fixture.getFilterData();
			if (filter1.groupIndex != 0) {
				filter = filter1;
				flag = false;
				break;
			}
		}
		if (flag == true) {
			filter.groupIndex = --gIndex;
		}

		// The point must lie inside at least one body, or get(0) throws; with exactly one body no
		// joint is made and null is returned.
		ArrayBodyItem bodyItem = (ArrayBodyItem) findBodyArray.get(0);
		tmpBody = bodyItem.itemBody;
		fixture = tmpBody.getFixtureList().get(0);
		fixture.setFilterData(filter);

		for (int i = 1; i < findBodyArray.size(); i++) {
			ArrayBodyItem bodyItem1 = (ArrayBodyItem) findBodyArray.get(i);
			Fixture fixture1 = bodyItem1.itemBody.getFixtureList()
					.get(0);
			fixture1.setFilterData(filter);

			switch (_objectID) {
			case t_joint_fixed:
				wj.initialize(tmpBody, bodyItem1.itemBody, _pos);
				wj.collideConnected = true;
				joint = world.createJoint(wj);
				break;
			default:
				rj.initialize(tmpBody, bodyItem1.itemBody, _pos);
				rj.collideConnected = true;
				joint = world.createJoint(rj);
				break;
			}
		}
		// When three or more bodies share the point, only the last joint created is returned.
		return joint;
	}

	/**
	 * Exact, case-sensitive matches; "kaka", "orange" and "bomba" are the only names without the
	 * t_ prefix, and any other string yields t_none.
	 */
	int nameToObjectType(String _name) {
		if (_name.compareTo("t_bp_s") == 0)
			return t_bp_s;
		if (_name.compareTo("t_bpMedium_s") == 0)
			return t_bpMedium_s;
		if (_name.compareTo("t_bpPRight_s") == 0)
			return t_bpPRight_s;
		if (_name.compareTo("t_bpPLeft_s") == 0)
			return t_bpPLeft_s;
		if (_name.compareTo("t_bpSmall_s") == 0)
			return t_bpSmall_s;

		if (_name.compareTo("t_joint_fixed") == 0)
			return t_joint_fixed;
		if (_name.compareTo("t_joint") == 0)
			return t_joint;

		if (_name.compareTo("t_cWheel_d") == 0)
			return t_cWheel_d;
		if (_name.compareTo("t_bRect_d") == 0)
			return t_bRect_d;
		if (_name.compareTo("t_bBarelD_d") == 0)
			return t_bBarelD_d;
		if (_name.compareTo("t_bLopast_d") == 0)
			return t_bLopast_d;
		if (_name.compareTo("t_cglobeD_d") == 0)
			return t_cglobeD_d;
		if (_name.compareTo("t_revolute") == 0)
			return t_revolute;
		if (_name.compareTo("t_bDoska71_d") == 0)
			return t_bDoska71_d;
		if (_name.compareTo("t_bDoska_d") == 0)
			return t_bDoska_d;
		if (_name.compareTo("t_bBarelM_d") == 0)
			return t_bBarelM_d;
		if (_name.compareTo("t_3D_d") == 0)
			return t_3D_d;
		if (_name.compareTo("t_cLink_d") == 0)
			return t_cLink_d;
		if (_name.compareTo("kaka") == 0)
			return t_kaka;
		if (_name.compareTo("orange") == 0)
			return t_orange;
		if (_name.compareTo("bomba") == 0)
			return t_bomba;
		if (_name.compareTo("t_bKirp2_d") == 0)
			return t_bKirp2_d;
		if (_name.compareTo("t_bKirp3_d") == 0)
			return t_bKirp3_d;
		if (_name.compareTo("t_bDoska15_d") == 0)
			return t_bDoska15_d;
		if (_name.compareTo("t_bMruka_d") == 0)
			return t_bMruka_d;
		if (_name.compareTo("t_bMolot_d") == 0)
			return t_bMolot_d;
		if (_name.compareTo("t_3t_s") == 0)
			return t_3t_s;
		if (_name.compareTo("t_bpPCent_s") == 0)
			return t_bpPCent_s;
		if (_name.compareTo("t_cg_s") == 0)
			return t_cg_s;
		if (_name.compareTo("t_box_d") == 0)
			return t_box_d;
		if (_name.compareTo("t_bDoska2_d") == 0)
			return t_bDoska2_d;
		if (_name.compareTo("t_bMost_d") == 0)
			return t_bMost_d;
		if (_name.compareTo("t_cKoleso_d") == 0)
			return t_cKoleso_d;
		if (_name.compareTo("t_bLopast15_d") == 0)
			return t_bLopast15_d;
		if (_name.compareTo("t_revolute_motor") == 0)
			return t_revolute_motor;
		if (_name.compareTo("t_bKorzina_d") == 0)
			return t_bKorzina_d;
		if (_name.compareTo("t_cKolesiko_d") == 0)
			return t_cKolesiko_d;
		if (_name.compareTo("t_bLopast71v_d") == 0)
			return t_bLopast71v_d;

		return t_none;
	}

	/**
	 * Design coordinates are scaled per axis, and the sprite is added at z -1, behind the dropped
	 * bodies.
	 */
	CCSprite createSprite(String _fileName, float _x, float _y, float _r) {
		CCSprite sprite = CCSprite.sprite(_fileName);
		sprite.setPosition(_x * SCALE_SCREEN_WIDTH, _y * SCALE_SCREEN_HEIGHT);
		sprite.setRotation(_r);
		sprite.setScaleX(SCALE_IMAGE_WIDTH);
		sprite.setScaleY(SCALE_IMAGE_HEIGHT);
		this.addChild(sprite, -1);
		return sprite;
	}

	World world;

	/**
	 * Builds a fresh snapshot Array on every call, including each bodyUpdate tick.
	 */
	Array<Body> getBodies() {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		return bodies;
	}

	/**
	 * Gravity pulls at -10 m/s² with sleeping off, so resting bodies keep being simulated. The
	 * ground body gets an empty SpriteDef so user-data casts elsewhere hold.
	 */
	void initWorld() {

		Vector2 gravity = new Vector2(0.0f, -10.0f);
		// Do we want to let bodies sleep?
		boolean doSleep = false;
		// Construct a world object, which will hold and simulate the rigid
		// bodies.
		world = new World(gravity, doSleep);
		world.setContinuousPhysics(true);
		m_pContactListener = new MyListener();
		m_pContactListener.setWorld(world);

		world.setContactListener(m_pContactListener);
		// Define the ground body.
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(0.0f, 0.0f); // bottom-left corner
		Body groundBody = world.createBody(groundBodyDef);
		groundBody.setUserData(new SpriteDef());
		// Define the ground box shape.
		EdgeShape groundBox = new EdgeShape();
		// Bottom
		groundBox.set(
				new Vector2(-480 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						-320 * SCALE_SCREEN_HEIGHT / PTM_RATIO),
				new Vector2(960 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						-320 * SCALE_SCREEN_HEIGHT / PTM_RATIO));

		groundBody.createFixture(groundBox, 0.0f);
		// Top
		groundBox.set(
				new Vector2(-480 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						640 * SCALE_SCREEN_HEIGHT / PTM_RATIO),
				new Vector2(960 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						640 * SCALE_SCREEN_HEIGHT / PTM_RATIO));

		groundBody.createFixture(groundBox, 0.0f);
		// Left vertical
		groundBox.set(
				new Vector2(-480 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						640 * SCALE_SCREEN_HEIGHT / PTM_RATIO),
				new Vector2(-480 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						-320 * SCALE_SCREEN_HEIGHT / PTM_RATIO));
		groundBody.createFixture(groundBox, 0.0f);

		// Right vertical
		groundBox.set(
				new Vector2(960 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						640 * SCALE_SCREEN_HEIGHT / PTM_RATIO),
				new Vector2(960 * SCALE_SCREEN_WIDTH / PTM_RATIO,
						-320 * SCALE_SCREEN_HEIGHT / PTM_RATIO));
		groundBody.createFixture(groundBox, 0.0f);
		groundBox.dispose();
	}

	/**
	 * Touches do nothing while paused or when selectLevel is past the last level. Once the queue
	 * is empty, the preview and guide lines are parked off-screen.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean touchStatus = false;
		if (PauseSceneLayer.getPosition().x < 10)
			;
		else if (Global.selectLevel >= Global.getLevelCount())
			;
		else { // game start
			if (dropBodyArray.size() == 0) { // уже ничего не осталось
				pointSprite.setPosition(-500, -500);
				downLine1
						.setPosition(
								pointSprite.getPosition().x
										- pointSprite.getScale()
										* pointSprite.getContentSize().width
										/ 2,
								pointSprite.getPosition().y
										- pointSprite.getScale()
										* pointSprite.getContentSize().height
										/ 2);
				downLine2
						.setPosition(
								pointSprite.getPosition().x
										+ pointSprite.getScale()
										* pointSprite.getContentSize().width
										/ 2,
								pointSprite.getPosition().y
										- pointSprite.getScale()
										* pointSprite.getContentSize().height
										/ 2);
				return touchStatus;
			}
			CGPoint touchLocation = CCDirector
					.sharedDirector()
					.convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			// keep the touch height inside the drop zone

			if (touchLocation.y < 188 * SCALE_SCREEN_HEIGHT
					+ pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 188 * SCALE_SCREEN_HEIGHT
						+ pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;
			if (touchLocation.y > 319 * SCALE_SCREEN_HEIGHT
					- pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 319 * SCALE_SCREEN_HEIGHT
						- pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;

			// With scale 1 and a 40-px-high preview, y is held within [208, 299], so the whole
			// preview stays between design y 188 and 319. The guide lines then hang from its
			// bottom-left and bottom-right corners.
			pointSprite.setPosition(touchLocation);
			downLine1.setPosition(pointSprite.getPosition().x
					- pointSprite.getScale()
					* pointSprite.getContentSize().width / 2, pointSprite
					.getPosition().y
					- pointSprite.getScale()
					* pointSprite.getContentSize().height / 2);

			downLine2.setPosition(pointSprite.getPosition().x
					+ pointSprite.getScale()
					* pointSprite.getContentSize().width / 2, pointSprite
					.getPosition().y
					- pointSprite.getScale()
					* pointSprite.getContentSize().height / 2);
			touchStatus = super.ccTouchesBegan(event);
		}
		return touchStatus;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	/**
	 * Applies the same gating and clamping as ccTouchesBegan, then drops the queue head at the
	 * release point and advances the queue to the next preview.
	 */
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean touchStatus = false;
		if (PauseSceneLayer.getPosition().x < 10)
			;
		else if (Global.selectLevel >= Global.getLevelCount())
			;
		else { // game start
			if (dropBodyArray.size() == 0) {
				pointSprite.setPosition(-500, -500);
				downLine1.setPosition(pointSprite.getPosition().x
						- pointSprite.getScale()
						* pointSprite.getContentSize().width / 2, pointSprite
						.getPosition().y
						- pointSprite.getScale()
						* pointSprite.getContentSize().height / 2);
				downLine2.setPosition(pointSprite.getPosition().x
						+ pointSprite.getScale()
						* pointSprite.getContentSize().width / 2, pointSprite
						.getPosition().y
						- pointSprite.getScale()
						* pointSprite.getContentSize().height / 2);
				return touchStatus;
			}
			CGPoint touchLocation = CCDirector
					.sharedDirector()
					.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			// keep the touch height inside the drop zone

			if (touchLocation.y < 188 * SCALE_SCREEN_HEIGHT
					+ pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 188 * SCALE_SCREEN_HEIGHT
						+ pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;
			if (touchLocation.y > 319 * SCALE_SCREEN_HEIGHT
					- pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 319 * SCALE_SCREEN_HEIGHT
						- pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;

			pointSprite.setPosition(touchLocation);

			// Every preview this class creates gets tag 1, which passes this test.
			if (pointSprite.getTag() < 100) { // create and remove one
				Map<String, Object> dropBody = (Map<String, Object>) dropBodyArray
						.get(0);
				String tmpStr = (String) dropBody.get("density");
				float density = Float.valueOf(tmpStr);
				String tmpStr1 = (String) dropBody.get("name");
				float width = pointSprite.getContentSize().width;
				float height = pointSprite.getContentSize().height;
				float width1;
				float height1;
				int objectID = nameToObjectType(tmpStr1);
				// Drop sizes are fixed pixel sizes per type rather than the preview's, e.g.
				// t_bRect_d 65 × 47 px gives half-extents ≈ 1.016 × 0.734 m; every other type gets
				// 0 × 0.
				switch (objectID) {
				case t_cWheel_d:
					width1 = 47;
					height1 = 47;
					break; // колесо
				case t_bRect_d:
					width1 = 65;
					height1 = 47;
					break; // брус
				case t_bBarelD_d:
					width1 = 36;
					height1 = 47;
					break; // бочка
				case t_bBarelM_d:
					width1 = 33;
					height1 = 47;
					break;
				case t_3D_d:
					width1 = 54;
					height1 = 47;
					break; // буква З
				default:
					width1 = 0;
					height1 = 0;
					break;
				}
				// The screen point is turned back into design units by removing SCREEN_DX/DY and
				// dividing by SCALE_SCREEN_ORIGIN, the inverse of how the preview was placed;
				// friction is 0.3 and restitution 0.2.
				createPhysicsBody(
						tmpStr1,
						(touchLocation.x - SCREEN_DX) / SCALE_SCREEN_ORIGIN,
						(touchLocation.y - SCREEN_DY) / SCALE_SCREEN_ORIGIN, 0,
						width1, height1, density, 0.3f, 0.2f,
						(String) dropBody.get("shape"), 0);
				Global.playSoundEffect(R.raw.kurs);
				// The guide lines stay hidden until the next touch begins or moves.
				downLine1.setPosition(-500, -500);
				downLine2.setPosition(-500, -500);

				// create new sprite
				dropBodyArray.remove(0);
				// After the last drop the method returns early, so super.ccTouchesEnded is not
				// called; bodyUpdate then sees the empty queue and starts the cloud.
				if (dropBodyArray.size() == 0) {
					pointSprite.setPosition(-500, -500);
					return touchStatus;
				}
				showNextObject();
				Map<String, Object> firstDropBody = (Map<String, Object>) dropBodyArray
						.get(0);
				this.removeChild(pointSprite, true);
				pointSprite = CCSprite.sprite(Global
						.nameToFilename((String) firstDropBody.get("name")));

				pointSprite.setScale(SCALE_IMAGE_ORIGIN);
				pointSprite.setPosition(touchLocation);
				pointSprite.setTag(1);
				// The replacement preview is added at the default z 0, while the first one sat at
				// z -1.
				this.addChild(pointSprite);
			}

			touchStatus = super.ccTouchesEnded(event);
		}
		return touchStatus;
	}

	/**
	 * Follows the drag with the same gating, clamping and guide-line placement as ccTouchesBegan.
	 */
	public boolean ccTouchesMoved(MotionEvent event) {

		boolean touchStatus = false;
		if (PauseSceneLayer.getPosition().x < 10)
			;
		else if (Global.selectLevel >= Global.getLevelCount())
			;
		else {

			if (dropBodyArray.size() == 0) {
				pointSprite.setPosition(-500, -500);
				downLine1.setPosition(pointSprite.getPosition().x
						- pointSprite.getScale()
						* pointSprite.getContentSize().width / 2, pointSprite
						.getPosition().y
						- pointSprite.getScale()
						* pointSprite.getContentSize().height / 2);
				downLine2.setPosition(pointSprite.getPosition().x
						+ pointSprite.getScale()
						* pointSprite.getContentSize().width / 2, pointSprite
						.getPosition().y
						- pointSprite.getScale()
						* pointSprite.getContentSize().height / 2);
				return touchStatus;
			}

			CGPoint touchLocation = CCDirector
					.sharedDirector()
					.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			// keep the touch height inside the drop zone

			if (touchLocation.y < 188 * SCALE_SCREEN_HEIGHT
					+ pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 188 * SCALE_SCREEN_HEIGHT
						+ pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;
			if (touchLocation.y > 319 * SCALE_SCREEN_HEIGHT
					- pointSprite.getContentSize().height
					* pointSprite.getScaleY() / 2)
				touchLocation.y = 319 * SCALE_SCREEN_HEIGHT
						- pointSprite.getContentSize().height
						* pointSprite.getScaleY() / 2;

			pointSprite.setPosition(touchLocation);
			downLine1.setPosition(pointSprite.getPosition().x
					- pointSprite.getScale()
					* pointSprite.getContentSize().width / 2, pointSprite
					.getPosition().y
					- pointSprite.getScale()
					* pointSprite.getContentSize().height / 2);

			downLine2.setPosition(pointSprite.getPosition().x
					+ pointSprite.getScale()
					* pointSprite.getContentSize().width / 2, pointSprite
					.getPosition().y
					- pointSprite.getScale()
					* pointSprite.getContentSize().height / 2);

			touchStatus = super.ccTouchesMoved(event);
		}
		return touchStatus;
	}

	/**
	 * Runs every 4 s even while paused: it re-applies s_stat to oranges already in s_stat, then
	 * plays the ambience picked by backgroundEffectIndex.
	 */
	public void orangeAnimationUpdate(float dt) {

		for (int i = 0; i < orangeArray.size(); i++) {
			ArrayBodyItem orangeItem = (ArrayBodyItem) orangeArray.get(i);
			SpriteDef myActor = (SpriteDef) orangeItem.itemBody.getUserData();
			if (myActor.statusID == GameConfig.s_stat) myActor.setStatus(GameConfig.s_stat);
		}
		
		// sound 
		switch ( backgroundEffectIndex ) {
			case 1: 
				Global.playSoundEffect( R.raw.nightamb ); 
				break; // NIGHT
			case 2: 
				Global.playSoundEffect( R.raw.rainamb ); 
				break; // RAIN
			case 3: 
				Global.playSoundEffect( R.raw.eveningamb );
				break; // evening
			default: 
				Global.playSoundEffect( R.raw.dayamb ); // day
				break;
		}
	}

	/**
	 * Counts down from 1000 at 0.3 s per tick, reaching 0 after 300 s of unpaused play, then
	 * unschedules itself so the score stays at 0.
	 */
	public void scoreUpdate(float dt) {
		if (PauseSceneLayer.getPosition().x < 10)
			return;
		score--;
		if (score == 0)
			unschedule("scoreUpdate");
		scoreLabel.setString("SCORE: " + score);
	}

	/**
	 * Runs every 0.2 s once the cloud moves. While the cloud is inside design x -50 to 550, each
	 * tick spawns three small circles below it. Past 550, the circles are removed three per tick,
	 * and when none are left the timer stops and checkWinGame runs. To the left of -50 the tick
	 * does nothing.
	 */
	public void cloudUpdate(float dt) {
		if (PauseSceneLayer.getPosition().x < 10) {
			cloudSprite.pauseSchedulerAndActions();
		} else {
			cloudSprite.resumeSchedulerAndActions();
			ArrayBodyItem kaka;
			SpriteDef myActor;
			if (cloudSprite.getPosition().x > -50 * SCALE_SCREEN_WIDTH
					&& cloudSprite.getPosition().x < 550 * SCALE_SCREEN_WIDTH) {
				
				Global.playSoundEffect(R.raw.kaka);
				
				setOrangeAnimation(GameConfig.s_scareTuchkaCycle); // clouds effects
				// Circles are always added and removed in threes, so the list length stays a
				// multiple of three and each three-step removal is safe; the count peaks at 24 (21
				// → 24, then 24 → 21 → 24).
				if (kakaArray.size() > 21) { // drop the oldest three to keep the count limited
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
				}
				kaka = new ArrayBodyItem();
				// The three circles are offset (0, -10), (+15, -5) and (+30, 0) design units from
				// the cloud, with 5 × 5 size and density 0.1.
				kaka.itemBody = createPhysicsBody("kaka",
						(cloudSprite.getPosition().x - SCREEN_DX)
								/ SCALE_SCREEN_ORIGIN,
						(cloudSprite.getPosition().y - SCREEN_DY)
								/ SCALE_SCREEN_ORIGIN - 10, 0, 5, 5, 0.1f,
						0.3f, 0.3f, "circle", 0);
				kakaArray.add(kaka);
				kaka = new ArrayBodyItem();
				kaka.itemBody = createPhysicsBody("kaka",
						(cloudSprite.getPosition().x - SCREEN_DX)
								/ SCALE_SCREEN_ORIGIN + 15,
						(cloudSprite.getPosition().y - SCREEN_DY)
								/ SCALE_SCREEN_ORIGIN - 5, 0, 5, 5, 0.1f, 0.3f,
						0.2f, "circle", 0);
				kakaArray.add(kaka);
				kaka = new ArrayBodyItem();
				kaka.itemBody = createPhysicsBody("kaka",
								(cloudSprite.getPosition().x - SCREEN_DX)
										/ SCALE_SCREEN_ORIGIN + 30,
								(cloudSprite.getPosition().y - SCREEN_DY)
										/ SCALE_SCREEN_ORIGIN, 0, 5, 5, 0.1f,
								0.3f, 0.2f, "circle", 0);
				kakaArray.add(kaka);
				return;
			}
			if (cloudSprite.getPosition().x > 550 * SCALE_SCREEN_WIDTH) { // finish
				if (kakaArray.size() > 0) {
					setOrangeAnimation(GameConfig.s_scareTuchkaEnd); // clouds effects
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
					kaka = (ArrayBodyItem) kakaArray.get(0);
					myActor = (SpriteDef) kaka.itemBody.getUserData();
					this.removeChild(myActor.sprite, true);
					world.destroyBody(kaka.itemBody);
					kakaArray.remove(0);
					return;
				}
			} else
				return;
			unschedule("cloudUpdate");
			checkWinGame();
		}
	}

	/**
	 * An empty orangeArray counts as a win. On a win the level index advances: past the last
	 * level, the game resets to level 0 and fades over 2 s to WinGameScene; otherwise the oranges
	 * play s_plakatStart. A loss restarts the same level through callbackDeathOrange.
	 */
	void checkWinGame() {
		unschedule("scoreUpdate");
		boolean flag = true;
		for (int i = 0; i < orangeArray.size(); i++) {
			ArrayBodyItem bodyItem = (ArrayBodyItem) orangeArray.get(i);
			SpriteDef myActor = (SpriteDef) bodyItem.itemBody.getUserData();
			// The level is won only if no orange is below y 0 and none is in s_death. Any loss
			// restarts the same level.
			if (bodyItem.itemBody.getPosition().y < 0
					|| myActor.statusID == GameConfig.s_death) { // скелет оранжевый
				flag = false;
			}
		}
		if (flag == true) {

			// A new best and the level that the win opens are written together, after the
			// progression below.
			if (Global.setScore(Global.selectLevel, score)) {
				Global.playSoundEffect(R.raw.newscorerecord);
			}
			Global.selectLevel++;
			if (Global.selectLevel > Global.possibleLevel)
				Global.possibleLevel = Global.selectLevel;
			if (Global.selectLevel == Global.getLevelCount()) {
				// Win Game Menu
				Global.selectLevel = 0;
				Global.possibleLevel = 19;
				releaseGame();
				CCScene scene = CCScene.node();
				scene.addChild(new WinGameScene(), -1);
				CCDirector.sharedDirector().replaceScene(
						CCFadeTransition.transition(2, scene));
			} else {
				// Next Level
				setOrangeAnimation(GameConfig.s_plakatStart);
			}
			Global.saveUserInfo();
		} else
			callbackDeathOrange();
	}

	/**
	 * Skipped while paused. Each tick steps the world by the real dt with 8 velocity and 1
	 * position iterations, then copies each dynamic body's pose to its sprite. Static bodies keep
	 * the placement SpriteDef gave them.
	 */
	public void bodyUpdate(float dt) {
		if (PauseSceneLayer.getPosition().x < 10)
			return;

		int velocityIterations = 8;
		int positionIterations = 1;
		// Instruct the world to perform a single step of simulation. It is
		// generally best to keep the time step and iterations fixed.
		world.step(dt, velocityIterations, positionIterations);
		// Iterate over the bodies in the physics world
		Iterator<Body> arraybody = getBodies().iterator();
		while (arraybody.hasNext()) {
			Body b = arraybody.next();
			if (b.getUserData() != null
					&& b.getType() == BodyDef.BodyType.DynamicBody) {
				// Synchronize the Cocos2d sprites to the physics objects
				SpriteDef myActor = (SpriteDef) b.getUserData();
				// Metres are turned back into pixels and the angle into clockwise degrees,
				// mirroring the conversion in createPhysicsBody.
				myActor.updateSprite(b.getPosition().x * PTM_RATIO, b
						.getPosition().y
						* PTM_RATIO, -CC_RADIANS_TO_DEGREES(b.getAngle()));

			}
		}
		for (int i = 0; i < orangeArray.size(); i++) {
			ArrayBodyItem orangeItem = (ArrayBodyItem) orangeArray.get(i);
			// World y 0 is the bottom of the design screen. The boundary floor is at -320 px, so a
			// fallen orange rests below 0 and is marked lost. The statusID check plays the sound
			// only once.
			if (orangeItem.itemBody.getPosition().y < 0) {
				SpriteDef myActor = (SpriteDef) orangeItem.itemBody.getUserData();
				if (myActor.statusID != GameConfig.s_death) {
					Global.playSoundEffect(R.raw.mama);
					myActor.setStatus(GameConfig.s_death);
				}
			}
		}

		// The first time the queue is empty, touchEnd is latched and the cloud starts moving.
		if (touchEnd == false && dropBodyArray.size() == 0) {
			touchEnd = true;
			createCloudsMove();
		}
	}

	/**
	 * Inverse of CC_DEGREES_TO_RADIANS, e.g. π/2 → 90.
	 */
	private float CC_RADIANS_TO_DEGREES(float angle) {
		return (float) ((angle / (float) Math.PI) * 180);
	}

	/**
	 * frameArray holds the delay string at index 0 and frame names from index 1. Frames are looked
	 * up in the shared sprite frame cache, which the constructor fills from anim3g.plist, and the
	 * animation loops forever.
	 */
	CCSprite createAnimateFrame(String _tagName, String _animationName,
			float _x, float _y, float _r) {
		Map<String, Object> movieClip = Global.nameToMovieClip(_tagName);
		ArrayList<Object> frameArray = (ArrayList<Object>) movieClip
				.get(_animationName);

		/* create sprite from first frame */
		String firstFrameStr = (String) frameArray.get(1);
		CCSprite animateSprite = CCSprite.sprite(firstFrameStr, true);
		animateSprite.setScale(SCALE_IMAGE_ORIGIN);
		animateSprite.setPosition(_x * SCALE_SCREEN_WIDTH, _y
				* SCALE_SCREEN_HEIGHT);

		/* create animation */
		String animationDelayStr = (String) frameArray.get(0);
		float animationDelay = Float.valueOf(animationDelayStr);
		CCAnimation animation = CCAnimation.animation(_tagName, animationDelay);
		for (int i = 1; i < frameArray.size(); i++) {
			String tmpFrameStr = (String) frameArray.get(i);
			animation.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame(tmpFrameStr));
		}
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever repeatForever = CCRepeatForever.action(animate);
		animateSprite.runAction(repeatForever);
		return animateSprite;
	}

	/**
	 * Same layout as createAnimateFrame, but the entries are image file names added to the
	 * animation directly rather than looked up in the frame cache.
	 */
	CCSprite createAnimateFile(String _tagName, String _animationName,
			float _x, float _y, float _r) {
		Map<String, Object> movieClip = Global.nameToMovieClip(_tagName);
		ArrayList<Object> frameArray = (ArrayList<Object>) movieClip
				.get(_animationName);

		/* create sprite from first frame */
		String firstFrameStr = (String) frameArray.get(1);
		CCSprite animateSprite = CCSprite.sprite(firstFrameStr);
		animateSprite.setScale(SCALE_IMAGE_ORIGIN);
		animateSprite.setPosition(_x * SCALE_SCREEN_WIDTH, _y
				* SCALE_SCREEN_HEIGHT);

		/* create animation */
		String animationDelayStr = (String) frameArray.get(0);
		float animationDelay = Float.valueOf(animationDelayStr);
		CCAnimation animation = CCAnimation.animation(_tagName, animationDelay);
		for (int i = 1; i < frameArray.size(); i++) {
			String tmpFrameStr = (String) frameArray.get(i);
			animation.addFrame(tmpFrameStr);
		}
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever repeatForever = CCRepeatForever.action(animate);
		animateSprite.runAction(repeatForever);
		return animateSprite;
	}

	/**
	 * The cloud moves from x -270 to 560 at y 290 over 15 s, about 55 design units per second.
	 * (int)(Math.random()*3) yields 0, 1 or 2, so one of the three sounds always plays.
	 */
	void createCloudsMove() {
		cloudSprite.runAction(CCRepeatForever.action(CCMoveTo.action(15,
			CGPoint.ccp(560 * SCALE_SCREEN_WIDTH, 290 * SCALE_SCREEN_HEIGHT))));
		setOrangeAnimation(GameConfig.s_scareTuchkaStart); // finish clouds effects
		this.schedule("cloudUpdate", 0.2f);
		
		switch ( (int)(Math.random()*3) ) {
			case 0: Global.playSoundEffect(R.raw.oblako_0); break;
			case 1: Global.playSoundEffect(R.raw.oblako_1); break;
			case 2: Global.playSoundEffect(R.raw.oblako_2); break;
		}
	}

	/**
	 * Broadcasts a status to every orange in orangeArray.
	 */
	void setOrangeAnimation(int _statusID) {
		for (int i = 0; i < orangeArray.size(); i++) {
			ArrayBodyItem orangeItem = (ArrayBodyItem) orangeArray.get(i);
			SpriteDef myActor = (SpriteDef) orangeItem.itemBody.getUserData();
			// Oranges already in s_death keep it, so a lost orange is never overwritten.
			if (myActor.statusID != GameConfig.s_death)
				myActor.setStatus(_statusID);
		}
	}

	/**
	 * Takes the first bomb still at index 0 and marks it 1 for callbackExploidAfter; such an entry
	 * must exist, or selBody stays null and getUserData throws. The blast speed is forseBomb over
	 * a per-level divisor keyed by the 1-based level, e.g. forseBomb 300 on level 1 gives 20.
	 */
	public void callbackExploidBefore() {
		Body selBody = null;
		for (int i = 0; i < bombaArray.size(); i++) {
			ArrayBodyItem bodyItem = (ArrayBodyItem) bombaArray.get(i);
			if (bodyItem.index == 0) {
				selBody = bodyItem.itemBody;
				bodyItem.index = 1;
				break;
			}
		}
		Global.playSoundEffect(R.raw.bomb);
		SpriteDef myActor = (SpriteDef) selBody.getUserData();

		float bombforce = 0f;
		switch (Global.selectLevel + 1) {
		case 1:
			bombforce = forseBomb / 15;
			break;
		case 4:
			bombforce = forseBomb / 20;
			break;
		case 12:
			bombforce = forseBomb / 20;
			break;
		case 15:
			if (myActor.objectIndex == 51)
				bombforce = forseBomb / 100;
			else
				bombforce = forseBomb / 10;
			break;
		case 19:
			bombforce = forseBomb / 30;
			break;
		default:
			bombforce = forseBomb / 20;
			break;
		}

		Iterator<Body> arraybody = getBodies().iterator();
		while (arraybody.hasNext()) {
			Body tmpBody = arraybody.next();
			if (tmpBody.getType() == BodyDef.BodyType.DynamicBody) {
				Vector2 delta = new Vector2(tmpBody.getPosition().x
						- selBody.getPosition().x, tmpBody.getPosition().y
						- selBody.getPosition().y);
				// The blast radius is 100 px, 3.125 m. Velocity is set rather than added, so each
				// dynamic body within range leaves radially at exactly bombforce. The bomb is
				// t_bomba, a static body, so it is skipped and its zero-length delta is never
				// divided by.
				if (delta.len() < 100f / PTM_RATIO)
					tmpBody.setLinearVelocity(new Vector2(
							(delta.x / delta.len()) * bombforce,
							(delta.y / delta.len()) * bombforce));

			}
		}
	}

	/**
	 * Must follow callbackExploidBefore: it removes the first bomb marked 1 from the list, removes
	 * its sprite and destroys its body.
	 */
	public void callbackExploidAfter() {

		Body selBody = null;
		for (int i = 0; i < bombaArray.size(); i++) {
			ArrayBodyItem bodyItem = (ArrayBodyItem) bombaArray.get(i);
			if (bodyItem.index == 1) {
				selBody = bodyItem.itemBody;
				bombaArray.remove(i);
				break;
			}
		}
		SpriteDef myActor = (SpriteDef) selBody.getUserData();
		this.removeChild(myActor.sprite, true);

		world.destroyBody(selBody);
	}

	public void callbackTearOrange() {
		setOrangeAnimation(GameConfig.s_tearsStart);// TEAR
	}

	/**
	 * A full rebuild of the current level, also used by checkWinGame when the level is lost.
	 */
	public void callbackDeathOrange() {
		releaseGame();
		this.initGame();
	}
}
