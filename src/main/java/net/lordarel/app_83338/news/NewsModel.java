/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.news;

import net.lordarel.framework.AbstractDataRowModel;

public class NewsModel extends AbstractDataRowModel {
	
	public NewsModel(String url) throws Exception {
		super(url);
	}
}
