/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.home;

import net.lordarel.framework.AbstractDataRowModel;

public class HomeModel extends AbstractDataRowModel {
	
	public HomeModel(String url) throws Exception {
		super(url);
	}
}
