/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.topusers;

import net.lordarel.framework.AbstractDataRowModel;

public class TopUsersModel extends AbstractDataRowModel {
	
	public TopUsersModel(String url) throws Exception {
		super(url);
	}
}
