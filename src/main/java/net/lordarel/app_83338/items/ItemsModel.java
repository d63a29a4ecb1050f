/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.items;

import net.lordarel.framework.AbstractDataRowModel;

public class ItemsModel extends AbstractDataRowModel {
	
	public ItemsModel(String url) throws Exception {
		super(url);
	}
}
