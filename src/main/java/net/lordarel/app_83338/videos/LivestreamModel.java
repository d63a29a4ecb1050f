/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.videos;

import net.lordarel.framework.AbstractDataRowModel;

public class LivestreamModel extends AbstractDataRowModel {
	
	public LivestreamModel(String url) throws Exception {
		super(url);
	}
}
