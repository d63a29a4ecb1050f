/*
 * Holds the application context for helpers that have none of their own, and tracks whether the
 * user has left the app. Activities are expected to call applicationToBackgroundCheck on stop and
 * applicationToForegroundCheck on return; each check logs only when the state flips.
 */
package net.lordarel.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class App {
	
	final static String TAG = App.class.getName();
	
	/**
	 * Null until set() runs, so every helper that calls get() depends on set() having run first.
	 */
	private static Context context;
	/**
	 * True between a background check that found another package on top and the next foreground
	 * check.
	 */
	private static boolean inBackground;
	
	
	
	public static Context get() {
		return context;
	}
	
	public static void set(Context context_) {
		context = context_;
	}
	
	
	
	public static void applicationToForegroundCheck() {
		
		// Logs only on the first return after a background check; repeated calls do nothing.
		if (inBackground) {
			inBackground = false;
			Log.i(TAG, "Application came to the foreground");
		}
	}
	
	
	
	/**
	 * Called from onStop: when the top task's activity is no longer one of this package, the user
	 * has left the app.
	 */
	public static void applicationToBackgroundCheck() {
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at only the single topmost task, which is enough to tell whether this package is
		// still in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		
		// An empty task list leaves the flag unchanged.
		if (!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
			inBackground = true;
			Log.i(TAG, "Application went to the background");
		}
	}
}
