/*
 * Loads the feed at the url into rows, with all parsing done by AbstractDataRowModel.
 */
package net.lordarel.app_83338.geofencing;

import net.lordarel.framework.AbstractDataRowModel;

public class GeoFencingModel extends AbstractDataRowModel {
	
	public GeoFencingModel(String url) throws Exception {
		super(url);
	}
}
