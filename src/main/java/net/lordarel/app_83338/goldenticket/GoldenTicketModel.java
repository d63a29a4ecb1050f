/*
 * Loads the feed at the url into rows, with all parsing done by AbstractDataRowModel.
 */
package net.lordarel.app_83338.goldenticket;

import net.lordarel.framework.AbstractDataRowModel;

public class GoldenTicketModel extends AbstractDataRowModel {
	
	public GoldenTicketModel(String url) throws Exception {
		super(url);
	}
}
