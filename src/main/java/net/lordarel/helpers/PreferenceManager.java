/*
 * Reads and writes boolean flags in the app's default shared preferences. It has a single eager
 * instance, and every call fetches the preferences through App.get().
 */
package net.lordarel.helpers;

import android.content.SharedPreferences;

public class PreferenceManager {
	
	private static PreferenceManager instance = new PreferenceManager();
	
	
	
	public static PreferenceManager get() {
		return instance;
	}
	
	
	
	//  Read at call time: the manager can be created before App.set() has run
	private SharedPreferences preferences() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(App.get());
	}
	
	public boolean getBoolean(String key) {
		// A flag that has never been set reads as false, so an unset "has_music_section" means no
		// music section.
		return preferences().getBoolean(key, false);
	}
	
	public void setBoolean(String key, boolean value) {
		// commit writes to disk synchronously before returning, so the value is stored when the
		// call ends.
		preferences().edit().putBoolean(key, value).commit();
	}
}
