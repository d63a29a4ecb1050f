/*
 * Handles options menu items for activities; only the home item is handled, and it returns to
 * Home. Other items are ignored, so the calling activity has to handle them itself.
 */
package net.lordarel.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import net.lordarel.app_83338.home.Home;

public class MenuHelper {
	
	private static MenuHelper instance = new MenuHelper();
	
	
	
	public static MenuHelper get() {
		return instance;
	}
	
	
	
	public void handleMenuOption(MenuItem item, Activity activity) {
		
		if (item.getItemId() == android.R.id.home) {
			
			Intent intent = new Intent(activity, Home.class);
			// CLEAR_TOP closes every activity above an existing Home instead of stacking a second
			// Home on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
