/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.menus;

import net.lordarel.framework.AbstractDataRowModel;

public class MenusSectionModel extends AbstractDataRowModel {
	
	public MenusSectionModel(String url) throws Exception {
		super(url);
	}
}
