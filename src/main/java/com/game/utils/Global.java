/*
 * Holds the game's shared static state: screen and image scale factors, level progress and
 * per-level best scores, sound switches, and two name-keyed dictionaries read from XML.
 * loadUserInfo must run first, since it fills those dictionaries, gets the sound engine, restores
 * saved settings and starts the music. The display helpers then read layout maps, look each name
 * up in a dictionary, and create sprites, buttons or labels. They attach these to a target node,
 * scaling positions by the SCALE_ fields. saveUserInfo writes the same preference keys back, and
 * setSound and setAudio call it whenever a setting changes.
 */
package com.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.renraria.R;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;

public class Global {
   public static float m_animationInterval;
   
   public static AssetManager assetManager;

public static SoundEngine m_SoundEngine;

/**
 * Maps a button name to its attributes (frame1, frame2, typ); null until loadUserInfo runs, so
 * displayButton needs that call first.
 */
static Map<String, Map<String, Object>> buttonDictionary;
/**
 * Maps a movie-clip name to its attributes, of which the helpers read frame1; null until
 * loadUserInfo runs.
 */
static Map<String, Map<String, Object>> movieClipDictionary;

public static float SCREEN_WIDTH;
public static float SCREEN_HEIGHT;

public static boolean ActionAnimate = true;

/**
 * Offsets added only by displaySpriteActor, on top of the uniform SCALE_SCREEN_ORIGIN placement.
 */
public static float SCREEN_DX = 0;
public static float SCREEN_DY = 0;

/**
 * Factors that turn layout x and y into screen positions; the _ORIGIN value is one uniform factor
 * for both axes.
 */
public static float SCALE_SCREEN_WIDTH;
public static float SCALE_SCREEN_HEIGHT;
public static float SCALE_SCREEN_ORIGIN;

/**
 * Factors applied to sprite scale, per axis for stretched art and uniform (_ORIGIN) otherwise.
 */
public static float SCALE_IMAGE_WIDTH;
public static float SCALE_IMAGE_HEIGHT;
public static float SCALE_IMAGE_ORIGIN;

public static final float PTM_RATIO = 32; //количество пикселей в метре.
  
public static int 	possibleLevel = 19;
public static int 	selectLevel = 0;
public static int     m_nScore;
/**
 * One best score per level, indexed 0..19; its length matches getLevelCount(), which bounds every
 * loop over it.
 */
public static  int [] m_score = new int[20];
public static int     m_highScore;
public static boolean audio  = true;
public static boolean sound  = true;

/**
 * Returns true on the first launch, which is recorded here.
 */
public static boolean loadUserInfo()
  {
	  // Both dictionaries are loaded before anything else, because every display helper and
	  // nameToFilename depend on them.
	  CMBXMLReader plistReader = new CMBXMLReader("buttons3gFull");
	  buttonDictionary = plistReader.loadXMLDictionaryValues("button");
	  CMBXMLReader plistReader2 = new CMBXMLReader("movieClips3gFull");
	  movieClipDictionary = plistReader2.loadXMLDictionaryMovieClip();
	  
	  // The engine must be set before playBackgroundMusic at the end of this method uses it.
	  m_SoundEngine = SoundEngine.sharedEngine();
	  
	    SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("CoverOrangeInfo.dat", Context.MODE_PRIVATE);
	    SharedPreferences.Editor ed = pref.edit();
	    // A missing flag reads as false, which marks the first launch.
	    boolean bInstalled = pref.getBoolean("Launch Application", false);
	    
	    // On first launch the flag and a zero rating for level 0 are stored, and sound and audio
	    // keep their field defaults of true; later launches restore the saved switches.
	    if(bInstalled == false)
	    {
	    	m_score[0] = 0;
	    	ed.putBoolean("Launch Application", true);
	        ed.putInt("Rating 0", m_score[0]);
	        // commit writes the edits to storage before the method continues.
	        ed.commit();
	    }
	    else 
	    {
	       sound = pref.getBoolean("Sound Setting", true);
	       audio   = pref.getBoolean("Audio Setting",   true);
	    }
	    
	    // Keys that were never saved read as 0.
	    selectLevel = pref.getInt("Select Level", 0);
		possibleLevel = pref.getInt("Possible Level", 0);
	    
	    // Reads "Rating 0" through "Rating 19"; any key not yet stored gives a score of 0.
	    for (int i = 0 ; i < Global.getLevelCount() ; i++)
	    {
	    	String key = "Rating " + i;
	        m_score[i] = pref.getInt(key, 0);
    	 }
	    
	    // Overrides the stored value just read, so selectLevel is 0 after every load.
	    selectLevel = 0;
	    
	    playBackgroundMusic(R.raw.musicgame);
	    // True only when the launch flag was absent on entry.
	    return !bInstalled;
}

/**
 * Writes the same keys loadUserInfo reads, all in one commit, so settings and ratings persist
 * together.
 */
public static void saveUserInfo() 
{
     SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("CoverOrangeInfo.dat", Context.MODE_PRIVATE);
     SharedPreferences.Editor ed = pref.edit();
     
     ed.putBoolean("Sound Setting",  sound);
     ed.putBoolean("Audio Setting",    audio);
     ed.putInt("Select Level", selectLevel);
     ed.putInt("Possible Level", possibleLevel);
     
     for (int i = 0 ; i < Global.getLevelCount() ; i++)
     {
   	   String key = "Rating " + i;
        ed.putInt(key, m_score[i]);
     }
     
     ed.commit();
}

/**
 * Fixed at 20; it must not exceed the length of m_score, or the save and load loops go out of
 * bounds.
 */
public static int getLevelCount()
  {
	return 20;
}

/**
 * Keeps the best score only: with 150 stored, a score of 120 leaves it unchanged and returns
 * false, while 200 replaces it and returns true. The level must be in 0..19.
 */
public static boolean setScore(int level , int score) 
{
   boolean bWasChange = false;
	
   if (m_score[level] < score)
   {
	   m_score[level] = score; 
	bWasChange = true;
   }
	
   return bWasChange;
}
 
public static int getScore(int level) 
{
	return m_score[level];
}

/**
 * Each entry is a map of strings x, y, rotation and name. The name is looked up for its frame1
 * image, and the sprite is stretched per axis and added at z -1, behind default children. Sprites
 * are returned in input order. An unknown name gives a null lookup and a NullPointerException, and
 * non-numeric text throws NumberFormatException.
 */
public static ArrayList<Object> displaySpriteBackground(CCNode _target, ArrayList<Object> _spriteArray)
{
	ArrayList<Object> spriteArray = new ArrayList<Object>();
	
	for(int i = 0; i < _spriteArray.size(); i++)
	{
		Map<String,Object> spriteInfo = (Map<String,Object>)_spriteArray.get(i);
		
		String xText = (String)spriteInfo.get("x");
		float x = Float.valueOf(xText);
		
		String yText = (String)spriteInfo.get("y");
		float y = Float.valueOf(yText);
		
		String rotationText = (String)spriteInfo.get("rotation");
		float rotation = Float.valueOf(rotationText);
		
		String name = (String)spriteInfo.get("name");
		
		Map<String, Object> movieClipInfo = movieClipDictionary.get(name);
		
		String frameName1 = (String)movieClipInfo.get("frame1");
		
		CCSprite sprite = CCSprite.sprite(frameName1);
		sprite.setScaleX(SCALE_IMAGE_WIDTH);
		sprite.setScaleY(SCALE_IMAGE_HEIGHT);
		// For example, with SCALE_SCREEN_WIDTH 1.5 and x 100 the sprite sits at screen x 150.
		sprite.setPosition(SCALE_SCREEN_WIDTH * x, SCALE_SCREEN_HEIGHT* y);
		_target.addChild(sprite, -1);
		spriteArray.add(sprite);
		
		
	}
	return spriteArray;
}

/**
 * Same parsing as displaySpriteBackground, but the sprites get one uniform scale and the DX/DY
 * offset, and none are returned.
 */
public static void displaySpriteActor(CCNode _target, ArrayList<Object> _spriteArray)
{
	for(int i = 0; i < _spriteArray.size(); i++)
	{
		Map<String,Object> spriteInfo = (Map<String,Object>)_spriteArray.get(i);
		
		String xText = (String)spriteInfo.get("x");
		float x = Float.valueOf(xText);
		
		String yText = (String)spriteInfo.get("y");
		float y = Float.valueOf(yText);
		
		String rotationText = (String)spriteInfo.get("rotation");
		float rotation = Float.valueOf(rotationText);
		
		String name = (String)spriteInfo.get("name");
		
		Map<String, Object> movieClipInfo = movieClipDictionary.get(name);
		
		String frameName1 = (String)movieClipInfo.get("frame1");
		
		CCSprite sprite = CCSprite.sprite(frameName1);
		sprite.setScale(SCALE_IMAGE_ORIGIN);
		// For example, with SCREEN_DX 40, SCALE_SCREEN_ORIGIN 2 and x 100, the sprite is placed at
		// x 240.
		sprite.setPosition(SCREEN_DX + SCALE_SCREEN_ORIGIN * x, 
				           SCREEN_DY + SCALE_SCREEN_ORIGIN * y);
		_target.addChild(sprite, -1);
		
		
	}
}

/**
 * _target must be a CCNode. Any non-null mirror value flips the sprite horizontally, whatever its
 * text, and the parsed rotation is applied.
 */
public static CCSprite movieClipToSprite(Object _target, Map<String, Object> _movieClip)
{
	String xText = (String)_movieClip.get("x");
	float x = Float.valueOf(xText);
	
	String yText = (String)_movieClip.get("y");
	float y = Float.valueOf(yText);
	
	String rotationText = (String)_movieClip.get("rotation");
	float rotation = Float.valueOf(rotationText);
	
	String mirror = (String)_movieClip.get("mirror");
	
	ArrayList<Object> animationArray = (ArrayList<Object>)_movieClip.get("animation");
	
	String name = (String)_movieClip.get("name");
		
	Map<String, Object> movieClipInfo = movieClipDictionary.get(name);
		
	String frameName = (String)movieClipInfo.get("frame1");
	
	CCSprite sprite;
	 // The two-argument sprite form is used only for clips with a non-empty animation list whose
	 // first frame is not that one exact name. A clip map without an animation entry throws here.
	 if(animationArray.size() > 0 && frameName.compareTo("3g_rain_0001.png") != 0)
	 {
		 sprite = CCSprite.sprite(frameName, true);
	 }
	 else sprite = CCSprite.sprite(frameName);

	if(mirror != null) sprite.setFlipX(true);
	
	// Art wider than 400 is stretched per axis like a background; anything narrower gets the
	// uniform image scale.
	if(sprite.getContentSize().width > 400)
	{
	    sprite.setScaleX(SCALE_IMAGE_WIDTH);
	    sprite.setScaleY(SCALE_IMAGE_HEIGHT);
	}
    else sprite.setScale(SCALE_IMAGE_ORIGIN);
	
	sprite.setPosition(SCALE_SCREEN_WIDTH * x, SCALE_SCREEN_HEIGHT * y);
	sprite.setRotation(rotation);
	
	((CCNode)_target).addChild(sprite, -1);
	
	return sprite;
}

/**
 * A typ of exactly "SimpleButton" makes a plain button, and any other typ makes a toggle. The
 * layout name doubles as the selector string given to the menu item. Items are returned in input
 * order.
 */
public static ArrayList<Object> displayButton(CCNode _target, ArrayList<Object> _buttonArray)
{
	ArrayList<Object> buttonArrays = new ArrayList<Object>();
			
			for(int i = 0; i < _buttonArray.size(); i++)
			{
				Map<String,Object> buttonInfo = (Map<String,Object> )_buttonArray.get(i);
				
				String xText = (String)buttonInfo.get("x");
				float x = Float.valueOf(xText);
				
				String yText = (String)buttonInfo.get("y");
				float y = Float.valueOf(yText);
				
				String rotationText = (String)buttonInfo.get("rotation");
				float rotation = Float.valueOf(rotationText);
				
				String name = (String)buttonInfo.get("name");
				
				Map<String, Object> buttonInfo_ = buttonDictionary.get(name);
				
				String frameName1 = (String)buttonInfo_.get("frame1");
				String frameName2 = (String)buttonInfo_.get("frame2");
				
				String button_typ = (String)buttonInfo_.get("typ");
				
				if(button_typ.compareTo("SimpleButton")==0)
				{
				CCMenuItemSprite btn = createButton(frameName1, frameName2, _target, name, x, y);
				buttonArrays.add(btn);
				}
				else
				{
					CCMenuItemToggle btn_ = createToggleButton(frameName1, frameName2, _target, name, x, y);
					buttonArrays.add(btn_);
					
				}
				
			}	
					return buttonArrays;
			}

/**
 * Colour components and size are parsed as integers, so fractional text throws. Labels are scaled
 * by the screen width factor rather than an image factor.
 */
public static ArrayList<Object> displayLabel(CCNode _target, ArrayList<Object> _labelArray)
{
	ArrayList<Object> labels = new ArrayList<Object>();
	
		for(int i = 0; i < _labelArray.size(); i++)
		{
			Map<String,Object> labelInfo = (Map<String,Object>)_labelArray.get(i);
			
			String xText = (String)labelInfo.get("x");
			float x = Float.valueOf(xText);
			
			String yText = (String)labelInfo.get("y");
			float y = Float.valueOf(yText);
			
			String rotationText = (String)labelInfo.get("rotation");
			float rotation = Float.valueOf(rotationText);
			
			String colorRText = (String)labelInfo.get("colorR");
			int colorR = Integer.valueOf(colorRText);
			
			String colorGText = (String)labelInfo.get("colorG");
			int colorG = Integer.valueOf(colorGText);
			
			String colorBText = (String)labelInfo.get("colorB");
			int colorB = Integer.valueOf(colorBText);
			
			String sizeText = (String)labelInfo.get("size");
			int size = Integer.valueOf(sizeText);
			
			String text = (String)labelInfo.get("string");
			
			CCLabel mScoreLabel = CCLabel.makeLabel(text, "Marker Felt", size);
		   mScoreLabel.setColor(ccColor3B.ccc3(colorR, colorG, colorB));
		   
		   mScoreLabel.setScale(SCALE_SCREEN_WIDTH);
		   
		   mScoreLabel.setPosition(SCALE_SCREEN_WIDTH * x, SCALE_SCREEN_HEIGHT* y);
		   _target.addChild(mScoreLabel, -1);
		   labels.add(mScoreLabel);
		   
		}
		return labels;
}

/**
 * Throws NullPointerException for a name missing from the movie-clip dictionary.
 */
public static String nameToFilename(String _name)
{
    Map<String, Object> nameInfo = movieClipDictionary.get(_name);
    return (String)nameInfo.get("frame1");
}

/**
 * Returns null for an unknown name.
 */
public static Map<String, Object> nameToMovieClip(String _name)
{
    return movieClipDictionary.get(_name);
}

//создание кнопки
public static CCMenuItemSprite createButton(String normalImage,
		                 String selectImage,
		                 CCNode target,
		                 String selector,
		                 float x, float y)
{
   CCSprite normalSprite = CCSprite.sprite(normalImage);
   CCSprite selectedSprite = CCSprite.sprite(selectImage);
   CCMenuItemSprite buttonSprite = CCMenuItemSprite.item(normalSprite, selectedSprite, target, selector);
   buttonSprite.setScale(SCALE_IMAGE_WIDTH);
   buttonSprite.setPosition(SCALE_SCREEN_WIDTH * x, SCALE_SCREEN_HEIGHT* y);
   // Each button gets its own menu, added at z -1 to the target.
   CCMenu m_menu = CCMenu.menu(buttonSprite);
	
   // The menu sits at the origin so the item's scaled position is in the target's coordinates.
   m_menu.setPosition(0, 0);
   
   target.addChild(m_menu,-1);
   return buttonSprite;
}

public static CCMenuItemToggle createToggleButton(String normalImage,
             String selectImage,
             CCNode target,
             String selector,
             float x, float y)
{
	CCSprite normalSprite = CCSprite.sprite(normalImage);
     CCSprite selectedSprite = CCSprite.sprite(selectImage);
	
     // The On item shows normal art and switches to the selected art when pressed, while the Off
     // item built below swaps the two.
     CCMenuItemSprite buttonSpriteOn = CCMenuItemSprite.item(normalSprite, selectedSprite, target, selector);
     buttonSpriteOn.setScale(SCALE_IMAGE_WIDTH);
	
	CCMenuItemSprite buttonSpriteOff = CCMenuItemSprite.item(selectedSprite, normalSprite, target, selector);
	buttonSpriteOff.setScale(SCALE_IMAGE_WIDTH);

	CCMenuItemToggle button = CCMenuItemToggle.item(target, selector, buttonSpriteOn, buttonSpriteOff);
	button.setPosition(SCALE_SCREEN_WIDTH*x, SCALE_SCREEN_HEIGHT*y);
	// Index 0 starts the toggle on the On item.
	button.setSelectedIndex(0);
	
	CCMenu m_menu = CCMenu.menu(button);
	
	m_menu.setPosition(0, 0);
	
	target.addChild(m_menu,-1);
	return button;
}

public static void playBackgroundMusic(int song)
{
	// Starts the track looping, then pauses it straight away when audio is off, so setAudio can
	// later resume it.
	m_SoundEngine.playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), song, true);
    if(audio == true)
    { 
    	m_SoundEngine.resumeSound();
    }
    else m_SoundEngine.pauseSound();
}

public static void playSoundEffect(int song)
{
	
	// Effects play only while sound is on; nothing is queued while it is off.
	if(sound == true)
	{
		m_SoundEngine.playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), song);
	}
}

public static void setSound(boolean _sound)
{
    // Saves only on a real change, so repeated calls with the same value write nothing.
    if(_sound != sound)
    {
        sound = _sound;
        saveUserInfo();
    }
}

public static void setAudio(boolean _audio)
{
    if(audio != _audio)
    {
        audio = _audio;
        // The new value is saved before the background music is resumed or paused to match it.
        saveUserInfo();
        
        if(audio == true)
        { 
        	m_SoundEngine.resumeSound();
        }
        else
        {
        	m_SoundEngine.pauseSound();
        }
     }
}
}
