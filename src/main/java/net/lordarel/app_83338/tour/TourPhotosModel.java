/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.tour;

import net.lordarel.framework.AbstractDataRowModel;

public class TourPhotosModel extends AbstractDataRowModel {
	
	public TourPhotosModel(String url) throws Exception {
		super(url);
	}
}
