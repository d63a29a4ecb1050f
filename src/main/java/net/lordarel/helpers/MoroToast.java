/*
 * Shows a toast from a string resource using the app context.
 */
package net.lordarel.helpers;

import android.widget.Toast;

public class MoroToast {
	
	public static void makeText(int resId, int duration) {
		Toast.makeText(App.get(), resId, duration).show();
	}
}
