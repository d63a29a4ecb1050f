/*
 * Compares dotted version strings numerically, part by part, and reports whether the device is at
 * least at API level 11.
 */
package net.lordarel.helpers;

import android.os.Build;

public class Versions {
	
	/**
	 * True when latest is a higher dotted version than current, part by part: 1.10 is above 1.9,
	 * and a missing part counts as 0.
	 */
	public static boolean compareVersion(String current, String latest) {
		
		// The dot is escaped because split takes a regex; a part that is not a number, such as
		// "1.2b", throws NumberFormatException.
		String[] currentParts = current.trim().split("\\.");
		String[] latestParts = latest.trim().split("\\.");
		
		for (int i = 0; i < Math.max(currentParts.length, latestParts.length); i++) {
			
			// Example: "1.2" against "1.2.1" reaches i = 2 with c = 0 and l = 1, so the method
			// returns true.
			int c = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			int l = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
			
			if (c != l) {
				return l > c;
			}
		}
		
		// Equal versions, such as "1.0" and "1", end here as not newer.
		return false;
	}
	
	public static boolean minHoneycomb() {
		// 11 is the API level of Honeycomb.
		return Build.VERSION.SDK_INT >= 11;
	}
}
