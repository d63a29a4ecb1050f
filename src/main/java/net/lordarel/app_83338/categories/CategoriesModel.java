/*
 * Loads the feed at the url into rows, with all parsing done by AbstractDataRowModel.
 */
package net.lordarel.app_83338.categories;

import net.lordarel.framework.AbstractDataRowModel;

public class CategoriesModel extends AbstractDataRowModel {
	
	public CategoriesModel(String url) throws Exception {
		super(url);
	}
}
