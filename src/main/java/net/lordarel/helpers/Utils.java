/*
 * Small checks shared across the app: string and list emptiness, config truth values, screen
 * orientation, and locking rotation to the system auto-rotate setting. The orientation and
 * rotation helpers need a context, through App or the given activity.
 */
package net.lordarel.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import java.util.List;

public class Utils {
	
	public static boolean isTrue(String value) {
		// Case-sensitive, so "True" is false; null is false as well.
		return "1".equals(value) || "true".equals(value);
	}
	
	public static boolean isEmpty(String value) {
		// Only null and "" count as empty; " " does not.
		return value == null || value.length() == 0;
	}
	
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
	
	public static int getScreenOrientation() {
		// Returns one of Configuration's orientation constants for the current resources.
		return App.get().getResources().getConfiguration().orientation;
	}
	
	
	
	/**
	 * Follows the system's auto-rotate setting: portrait when it is off, the sensor when it is on.
	 */
	public static void accelerometerCheck(Activity activity) {
		
		// A missing setting reads as 0, so the activity is locked to portrait.
		if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
}
