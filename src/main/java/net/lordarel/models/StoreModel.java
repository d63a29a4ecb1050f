/*
 * Row model for the store that passes its URL to the shared base model unchanged.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class StoreModel extends AbstractDataRowModel {
	
	public StoreModel(String url) throws Exception {
		super(url);
	}
}
