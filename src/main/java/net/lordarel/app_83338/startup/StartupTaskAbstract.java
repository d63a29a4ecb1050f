/*
 * Base for startup tasks; it keeps the handler that each task sends its continue or abort message
 * to.
 */
package net.lordarel.app_83338.startup;

import android.os.Handler;

abstract class StartupTaskAbstract implements IStartupTask {
	
	protected Handler startupHandler;
	
	
	
	StartupTaskAbstract(Handler handler) {
		startupHandler = handler;
	}
}
