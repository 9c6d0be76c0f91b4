/*
 * Holds one process-wide SoundPool of up to four streams and a map from the game's index to the
 * loaded sample id. initSounds must run before addSound or playSound, because both use the static
 * fields directly.
 */
package com.garletro.unblockfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The game's sounds, loaded once into a SoundPool and played by index.
 */
public class SoundManager {
	private static SoundManager instance;
	static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundPoolMap;
	private static Context context;

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public static void initSounds(Context theContext) {
		context = theContext;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
	}

	public static void addSound(int index, int soundId) {
		soundPoolMap.put(index, soundPool.load(context, soundId, 1));
	}

	public static void playSound(int index) {
		// Plays at full volume on both sides, priority 1, no loop, normal rate.
		soundPool.play(soundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
	}
}
