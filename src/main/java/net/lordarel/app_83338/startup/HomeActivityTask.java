/*
 * Ends the startup sequence: it initializes LocationHelper, starts the Home activity and finishes
 * the startup activity. It posts no message to the startup handler.
 */
package net.lordarel.app_83338.startup;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import net.lordarel.app_83338.home.Home;
import net.lordarel.helpers.App;
import net.lordarel.helpers.LocationHelper;

class HomeActivityTask extends StartupTaskAbstract {
	
	final static String TAG = HomeActivityTask.class.getName();
	
	
	
	private FragmentActivity activity;
	
	
	
	HomeActivityTask(FragmentActivity activity_, Handler handler) {
		super(handler);
		activity = activity_;
	}
	
	
	
	public void execute() {
		
		Log.i(TAG, "Starting home activity");
		
		//  Pre-home setup
		preHomeSetup();
		
		//  Set up & start home activity
		Intent homeIntent = new Intent(App.get(), Home.class);
		// The intent is built with the application context but started from the startup activity.
		activity.startActivity(homeIntent);
		
		//  Finish the current activity
		activity.finish();
	}
	
	
	
	/**
	 * Runs before Home is started, so the location singleton exists by the time Home is created.
	 */
	private void preHomeSetup() {

		//  Initialize location singleton
		LocationHelper.init();
	}
}
