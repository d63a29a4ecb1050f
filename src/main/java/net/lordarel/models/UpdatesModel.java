/*
 * Row model for updates that passes its URL to the shared base model unchanged.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class UpdatesModel extends AbstractDataRowModel {
	
	public UpdatesModel(String url) throws Exception {
		super(url);
	}
}
