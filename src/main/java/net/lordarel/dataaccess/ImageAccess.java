/*
 * Downloads an image from a url and decodes it to a Bitmap, returning null on any failure. The
 * call blocks until the download ends, so ViewBuilder runs it on a background thread.
 */
package net.lordarel.dataaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ImageAccess {
	
	final static String TAG = ImageAccess.class.getName();
	
	private static ImageAccess instance = new ImageAccess();
	
	
	
	public static ImageAccess get() {
		return instance;
	}
	
	
	
	/**
	 * Must not run on the main thread, because Android rejects network access there.
	 */
	public Bitmap getImage(String url) {
		
		try {
			InputStream is = new URL(url).openStream();
			// decodeStream returns null for data it cannot decode, so a null result can mean
			// either a bad response or a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			
			return bitmap;
		}
		catch (Exception e) {
			Log.e(TAG, url, e);
			
			// Every failure, including a malformed url, ends as null, and the error is logged with
			// the url.
			return null;
		}
	}
}
