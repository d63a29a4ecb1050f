/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the given URL straight up.
 */
package net.lordarel.app_83338.recentactivity;

import net.lordarel.framework.AbstractDataRowModel;

public class RecentActivityModel extends AbstractDataRowModel {
	
	public RecentActivityModel(String url) throws Exception {
		super(url);
	}
}
