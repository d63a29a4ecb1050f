/*
 * Loads the feed at the url into rows through AbstractDataRowModel, unchanged.
 */
package net.lordarel.app_83338.features;

import net.lordarel.framework.AbstractDataRowModel;

public class FeaturesModel extends AbstractDataRowModel {
	
	public FeaturesModel(String url) throws Exception {
		super(url);
	}
}
