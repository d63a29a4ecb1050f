/*
 * Polls a condition every 20 ms and drains the main looper before each check, failing the test if
 * the condition is still false after 10 seconds.
 */
package net.lordarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until the work of background threads (AsyncTasks, feeds) has reached it.
 */
public class Wait {
	
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Draining once before the first check lets a condition already met by queued work pass
		// without any sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
