/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.locations;

import net.lordarel.framework.AbstractDataRowModel;

public class LocationsModel extends AbstractDataRowModel {
	
	public LocationsModel(String url) throws Exception {
		super(url);
	}
}
