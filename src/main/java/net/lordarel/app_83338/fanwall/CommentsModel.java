/*
 * Loads the feed at the url into rows through AbstractDataRowModel, adding nothing.
 */
package net.lordarel.app_83338.fanwall;

import net.lordarel.framework.AbstractDataRowModel;

public class CommentsModel extends AbstractDataRowModel {
	
	public CommentsModel(String url) throws Exception {
		super(url);
	}
}
