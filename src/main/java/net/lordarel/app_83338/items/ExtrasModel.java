/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.items;

import net.lordarel.framework.AbstractDataRowModel;

public class ExtrasModel extends AbstractDataRowModel {
	
	public ExtrasModel(String url) throws Exception {
		super(url);
	}
}
