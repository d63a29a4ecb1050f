/*
 * Contract for one startup step, in which execute starts that step.
 */
package net.lordarel.app_83338.startup;

interface IStartupTask {
	
	public void execute();
}
