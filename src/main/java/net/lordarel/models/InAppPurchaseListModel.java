/*
 * Row model for the in-app purchase list that passes its URL to the shared base model unchanged.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class InAppPurchaseListModel extends AbstractDataRowModel {
	
	public InAppPurchaseListModel(String url) throws Exception {
		super(url);
	}
}
