/*
 * Loads the feed at the url into rows through AbstractDataRowModel, unchanged.
 */
package net.lordarel.app_83338.badges;

import net.lordarel.framework.AbstractDataRowModel;

public class BadgesModel extends AbstractDataRowModel {
	
	public BadgesModel(String url) throws Exception {
		super(url);
	}
}
