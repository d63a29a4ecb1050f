/*
 * Row model for favorites that passes its URL to the shared base model and adds nothing.
 */
package net.lordarel.models;

import net.lordarel.framework.AbstractDataRowModel;

public class FavoritesModel extends AbstractDataRowModel {
	
	public FavoritesModel(String url) throws Exception {
		super(url);
	}
}
