/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the given URL straight up.
 */
package net.lordarel.app_83338.interactivemap;

import net.lordarel.framework.AbstractDataRowModel;

public class InteractiveMapModel extends AbstractDataRowModel {
	
	public InteractiveMapModel(String url) throws Exception {
		super(url);
	}
}
