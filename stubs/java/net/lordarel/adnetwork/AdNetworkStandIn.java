//  Stand-in for the ad network's SDK, which is not rebuilt here: it shows no ads and logs each call.
package net.lordarel.adnetwork;

import android.app.Activity;
import android.util.Log;

import net.lordarel.helpers.Strings;

public class AdNetworkStandIn implements IAdNetwork {
	
	final static String TAG = AdNetworkStandIn.class.getName();
	
	private String screen;
	
	
	
	public AdNetworkStandIn(Activity activity) {
		screen = activity.getClass().getSimpleName();
	}
	
	private void log(String call) {
		Log.i(TAG, Strings.build(new String[] {call, " for ", screen}));
	}
	
	public void requestAd() {
		log("requestAd");
	}
	
	public void pause() {
		log("pause");
	}
	
	public void resume() {
		log("resume");
	}
	
	public void destroy() {
		log("destroy");
	}
}
