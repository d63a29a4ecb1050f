/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.user;

import net.lordarel.framework.AbstractDataRowModel;

public class FriendsModel extends AbstractDataRowModel {
	
	public FriendsModel(String url) throws Exception {
		super(url);
	}
}
