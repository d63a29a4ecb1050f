/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.menus;

import net.lordarel.framework.AbstractDataRowModel;

public class MenusItemModel extends AbstractDataRowModel {
	
	public MenusItemModel(String url) throws Exception {
		super(url);
	}
}
