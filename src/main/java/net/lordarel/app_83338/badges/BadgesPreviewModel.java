/*
 * Loads the feed at the url into rows, with all parsing done by AbstractDataRowModel.
 */
package net.lordarel.app_83338.badges;

import net.lordarel.framework.AbstractDataRowModel;

public class BadgesPreviewModel extends AbstractDataRowModel {
	
	public BadgesPreviewModel(String url) throws Exception {
		super(url);
	}
}
