/*
 * Row model that reports its data ready even when the result holds no rows, so an empty result
 * counts as an answer.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class SearchModel extends AbstractDataRowModel {
	
	public SearchModel(String url) throws Exception {
		super(url);
	}
	
	//  An empty search result is an answer too
	public boolean isDataReadyForced() {
		return true;
	}
}
