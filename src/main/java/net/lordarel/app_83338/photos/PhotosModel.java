/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.photos;

import net.lordarel.framework.AbstractDataRowModel;

public class PhotosModel extends AbstractDataRowModel {
	
	public PhotosModel(String url) throws Exception {
		super(url);
	}
}
