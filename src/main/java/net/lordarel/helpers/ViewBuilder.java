/*
 * Window setup for activities, and loading of an image from a url into an ImageView.
 * backgroundImage downloads on an AsyncTask worker thread and sets the bitmap on the main thread,
 * so the view is only touched from the UI thread.
 */
package net.lordarel.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.ImageView;

import net.lordarel.dataaccess.ImageAccess;

public class ViewBuilder {
	
	//  Dithering goes with the RGBA_8888 format set before this call
	public static void setWindowFlags(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	
	
	public static void backgroundImage(final String url, final ImageView view) {
		
		new AsyncTask<Void, Void, Bitmap>() {
			
			protected Bitmap doInBackground(Void... params) {
				// Runs on the worker thread, where ImageAccess's blocking download is allowed.
				return ImageAccess.get().getImage(url);
			}
			
			protected void onPostExecute(Bitmap result) {
				// When the download fails the view keeps whatever image it had.
				if (result != null) {
					view.setImageBitmap(result);
				}
			}
		}.execute();
	}
}
