/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.polls;

import net.lordarel.framework.AbstractDataRowModel;

public class PollsModel extends AbstractDataRowModel {
	
	public PollsModel(String url) throws Exception {
		super(url);
	}
}
