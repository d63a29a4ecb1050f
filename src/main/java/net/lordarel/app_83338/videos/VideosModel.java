/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.videos;

import net.lordarel.framework.AbstractDataRowModel;

public class VideosModel extends AbstractDataRowModel {
	
	public VideosModel(String url) throws Exception {
		super(url);
	}
}
