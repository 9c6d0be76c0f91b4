/*
 * Keeps the game's settings (game number, theme, sound flag) in a private SharedPreferences store
 * and the per-game won flags as raw bytes in a private app file. Construct it, then call Load to
 * lay saved values over the defaults; Save writes the three settings and SaveResults the won
 * flags, independently of each other.
 */
package com.garletro.unblockfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UnblockSettings {
	String PREFS_NAME = "Unblock_snap_settings";
	String PREFS_FILE_NAME = "Unblock_snap_won.txt";
    SharedPreferences mPrefs;
    
    public int GameNumber;
	public int Theme;
	public boolean Sounds;
	
	public byte[] GameWon;
	
	private Context context;
	
	public UnblockSettings(Context mContext) {
		context = mContext;
		
		GameNumber = 1;
		Theme = 1;
		Sounds = false;
		// The array length, maxGames+1, decides how many bytes Load reads and SaveResults writes.
		GameWon = new byte[UnblockScreen.maxGames+1];
        for (int i = 0; i < GameWon.length; i++) {
			GameWon[i] = 0;
		}
        
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void Load() {
		GameNumber  = mPrefs.getInt("gameNumber", 1);
		Theme = mPrefs.getInt("theme", 1);
		Sounds = mPrefs.getBoolean("sounds", false);
		
		try {
			FileInputStream fis = context.openFileInput(PREFS_FILE_NAME);
			// One read fills at most GameWon.length bytes; if the file is shorter the rest keep
			// their current values, and a missing file throws and is ignored, leaving the array
			// unchanged.
			fis.read(GameWon);
			fis.close();
        } catch (Exception e) {}
		
	}
	
	public void Save() {
		SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("gameNumber",GameNumber);
        editor.putInt("theme",    Theme);
        editor.putBoolean("sounds",   Sounds);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
		
	}
	public void SaveResults() {
		try {
            FileOutputStream fos = context.openFileOutput(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(GameWon);
            fos.flush();
            fos.close();
        } catch (Exception e) {}
	}

}
