/*
 * Reads res/raw/config.json once into a JSON object and serves its values by key. The key names
 * are string resources, so callers pass a resource id and getValue looks up that string as the
 * JSON key. The first call to get() builds the instance, and App.set() must have run before it.
 */
package net.lordarel.config;

import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

import net.lordarel.app_83338.R;
import net.lordarel.helpers.App;
import net.lordarel.helpers.Utils;

/**
 * The app's settings, read once from res/raw/config.json.
 */
public class ConfigManager {
	
	final static String TAG = ConfigManager.class.getName();
	
	/**
	 * Created lazily on the first get() and kept for the life of the process.
	 */
	private static ConfigManager instance;
	
	/**
	 * Starts empty, so when reading fails every getValue returns "" instead of throwing.
	 */
	private JSONObject config = new JSONObject();
	
	
	
	private ConfigManager() {
		try {
			InputStream is = App.get().getResources().openRawResource(R.raw.config);
			// The "\A" delimiter makes Scanner return the whole file as one token; an empty file
			// throws here and is caught below, leaving config empty.
			config = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
			is.close();
		}
		catch (Exception e) {
			Log.e(TAG, "Could not read config.json", e);
		}
	}
	
	public static ConfigManager get() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}
	
	
	
	public String getValue(int keyResId) {
		// optString returns "" for a missing key, so callers cannot tell a missing key from an
		// empty value.
		return config.optString(App.get().getString(keyResId));
	}
	
	public boolean isCore() {
		// True only for the exact values "1" or "true"; "TRUE" or "yes" count as false.
		return Utils.isTrue(getValue(R.string.K_CORE));
	}
}
