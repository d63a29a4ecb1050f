/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.music;

import net.lordarel.framework.AbstractDataRowModel;

public class MusicModel extends AbstractDataRowModel {
	
	public MusicModel(String url) throws Exception {
		super(url);
	}
}
