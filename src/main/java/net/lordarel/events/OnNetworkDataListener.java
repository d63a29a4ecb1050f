/*
 * Callbacks from the network thread, carrying the parsed model or the error, with the key, url,
 * type and arg of the request.
 */
package net.lordarel.events;

import net.lordarel.framework.AbstractDataRowModel;

public interface OnNetworkDataListener {
	
	public void onCacheReady(AbstractDataRowModel dataModel, Integer key, String url, String type, Object arg);
	
	public void onCacheError(Exception e, Integer key, String url, String type, Object arg);
}
