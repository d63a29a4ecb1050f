/*
 * Plain record of one screen visit, holding its URL, screen name, and start and end times in
 * milliseconds, filled in by SessionTracker.
 */
package net.lordarel.session;

public class Session {
	
	String url;
	String screenName;
	long startTime;
	long endTime;
}
