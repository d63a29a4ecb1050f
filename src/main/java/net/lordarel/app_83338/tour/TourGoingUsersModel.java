/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the given URL straight up.
 */
package net.lordarel.app_83338.tour;

import net.lordarel.framework.AbstractDataRowModel;

public class TourGoingUsersModel extends AbstractDataRowModel {
	
	public TourGoingUsersModel(String url) throws Exception {
		super(url);
	}
}
