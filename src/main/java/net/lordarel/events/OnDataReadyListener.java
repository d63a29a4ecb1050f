/*
 * Callbacks a screen gets from DataAccess: the loaded data, or the error.
 */
package net.lordarel.events;

public interface OnDataReadyListener {
	
	public void onDataReady(Object data, String type, Object arg);
	
	public void onDataError(Exception e, String type, Object arg);
}
