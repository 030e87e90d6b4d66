// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the audio device: it keeps what would be heard, and plays nothing. */
public class SoundEngine {
	private static final SoundEngine engine = new SoundEngine();
	public int music;
	public boolean musicPaused;
	public float soundVolume = 1, effectsVolume = 1;
	public final List<Integer> effects = new ArrayList<Integer>();

	public static SoundEngine sharedEngine() {
		return engine;
	}

	public void playSound(Context context, int resId, boolean loop) {
		music = resId;
		musicPaused = false;
	}

	public void pauseSound() {
		musicPaused = true;
	}

	public void resumeSound() {
		musicPaused = false;
	}

	public void playEffect(Context context, int resId) {
		effects.add(resId);
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}
}
