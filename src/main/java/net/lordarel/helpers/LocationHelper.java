/*
 * Keeps the device's last known location from the passive provider. init() builds a new instance
 * each time and takes a fresh reading, so it must run after App.set().
 */
package net.lordarel.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {
	
	private static LocationHelper instance;
	
	private Location lastLocation;
	
	
	
	private LocationHelper() {
		LocationManager lm = (LocationManager) App.get().getSystemService(Context.LOCATION_SERVICE);
		// The passive provider reports only fixes other apps have already requested, so this can
		// be null.
		lastLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
	}
	
	public static void init() {
		instance = new LocationHelper();
	}
}
