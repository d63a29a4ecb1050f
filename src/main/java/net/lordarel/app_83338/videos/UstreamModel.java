/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.videos;

import net.lordarel.framework.AbstractDataRowModel;

public class UstreamModel extends AbstractDataRowModel {
	
	public UstreamModel(String url) throws Exception {
		super(url);
	}
}
