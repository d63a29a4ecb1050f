/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.music;

import net.lordarel.framework.AbstractDataRowModel;

public class DiscographyModel extends AbstractDataRowModel {
	
	public DiscographyModel(String url) throws Exception {
		super(url);
	}
}
