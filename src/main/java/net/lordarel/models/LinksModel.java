/*
 * Row model for links that passes its URL to the shared base model unchanged.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class LinksModel extends AbstractDataRowModel {
	
	public LinksModel(String url) throws Exception {
		super(url);
	}
}
