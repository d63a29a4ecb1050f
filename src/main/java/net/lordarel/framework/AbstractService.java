/*
 * Base for the app's services. onCreate stores the application context in App, so helpers work
 * even when a service starts without any activity. onBind returns null, so these services are only
 * started, never bound.
 */
package net.lordarel.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.lordarel.helpers.App;
import net.lordarel.helpers.PreferenceManager;

public abstract class AbstractService extends Service {
	
	/**
	 * Safe to create before onCreate, because PreferenceManager looks up the context only when it
	 * is used.
	 */
	protected PreferenceManager prefMan = PreferenceManager.get();
	
	
	
	public void onCreate() {
		super.onCreate();
		App.set(getApplicationContext());
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
}
