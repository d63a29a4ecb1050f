/*
 * Hands callers an IAdNetwork built for the given activity, a new one each call.
 */
package net.lordarel.adnetwork;

import android.app.Activity;

public class AdNetworkHelper {
	
	public static IAdNetwork getAdNetwork(Activity activity) {
		return new AdNetworkStandIn(activity);
	}
}
