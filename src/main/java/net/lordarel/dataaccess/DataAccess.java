/*
 * Starts a DataThreadNetwork for a feed url and adapts its network callbacks to the screen's
 * OnDataReadyListener. Both outcomes are posted to a main-looper Handler, so the listener always
 * runs on the UI thread, whichever thread the network code calls back on. The type and arg given
 * here come back unchanged with the result.
 */
package net.lordarel.dataaccess;

import android.os.Handler;
import android.os.Looper;

import net.lordarel.events.OnDataReadyListener;
import net.lordarel.events.OnNetworkDataListener;
import net.lordarel.framework.AbstractDataRowModel;

/**
 * Loads a feed on a DataThreadNetwork and hands the outcome to the screen on the main thread.
 */
public class DataAccess {
	
	/**
	 * Created when the class loads; it holds no state, so one instance serves every caller.
	 */
	private static DataAccess instance = new DataAccess();
	
	
	
	public static DataAccess get() {
		return instance;
	}
	
	
	
	/**
	 * Can be called from any thread, because the handler is bound to the main looper and not to
	 * the caller's looper.
	 */
	public void getData(String url, String type, final OnDataReadyListener listener, Object arg) {
		
		final Handler handler = new Handler(Looper.getMainLooper());
		
		new DataThreadNetwork(url, type, new OnNetworkDataListener() {
			
			public void onCacheReady(final AbstractDataRowModel dataModel, Integer key, String url_, final String type_, final Object arg_) {
				handler.post(new Runnable() {
					
					public void run() {
						// The listener receives the model's own list, not a copy.
						listener.onDataReady(dataModel.getData(), type_, arg_);
					}
				});
			}
			
			public void onCacheError(final Exception e, Integer key, String url_, final String type_, final Object arg_) {
				handler.post(new Runnable() {
					
					public void run() {
						listener.onDataError(e, type_, arg_);
					}
				});
			}
		}, url.hashCode(), arg).start();
	}
}
