/*
 * Loads the feed at the url into rows through AbstractDataRowModel, adding nothing.
 */
package net.lordarel.app_83338.attendees;

import net.lordarel.framework.AbstractDataRowModel;

public class AttendeesModel extends AbstractDataRowModel {
	
	public AttendeesModel(String url) throws Exception {
		super(url);
	}
}
