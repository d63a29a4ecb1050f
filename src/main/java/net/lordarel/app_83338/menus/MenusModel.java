/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.menus;

import net.lordarel.framework.AbstractDataRowModel;

public class MenusModel extends AbstractDataRowModel {
	
	public MenusModel(String url) throws Exception {
		super(url);
	}
}
