/*
 * Adds nothing to AbstractDataRowModel; its constructor passes the URL straight up.
 */
package net.lordarel.app_83338.sports;

import net.lordarel.framework.AbstractDataRowModel;

public class AthleteModel extends AbstractDataRowModel {
	
	public AthleteModel(String url) throws Exception {
		super(url);
	}
}
