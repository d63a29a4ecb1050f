/*
 * Times screen visits through one eagerly created shared instance. newSession stamps the start,
 * and stopSession stamps the end and logs the elapsed time, so a session must be started before it
 * is stopped.
 */
package net.lordarel.session;

import android.util.Log;

import net.lordarel.helpers.Strings;

public class SessionTracker {
	
	final static String TAG = SessionTracker.class.getName();
	
	private static SessionTracker instance = new SessionTracker();
	
	
	
	public static SessionTracker get() {
		return instance;
	}
	
	
	
	public Session newSession(String url, Class<?> screen) {
		
		Session session = new Session();
		session.url = url;
		// Keeps only the simple class name, for example Home, which ScreensTest matches in the log
		// line.
		session.screenName = screen.getSimpleName();
		session.startTime = System.currentTimeMillis();
		
		return session;
	}
	
	public void stopSession(Session session) {
		
		session.endTime = System.currentTimeMillis();
		
		Log.i(TAG, Strings.build(new String[] {
			"Session ", session.screenName, " ", session.url, " ", String.valueOf(session.endTime - session.startTime), " ms"
		}));
	}
}
