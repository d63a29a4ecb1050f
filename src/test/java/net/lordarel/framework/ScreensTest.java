/*
 * Tests the Home screen and its shared framework behaviour: loading and listing the home feed,
 * opening music, showing a toast when no backend answers, the lifecycle hooks that log ads,
 * sessions and foreground changes, and the handling of extras, the up button and orientation.
 * Lifecycle effects are checked through the log lines Robolectric captures.
 */
package net.lordarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;

import net.lordarel.Backend;
import net.lordarel.Wait;
import net.lordarel.app_83338.R;
import net.lordarel.app_83338.home.Home;
import net.lordarel.app_83338.music.MusicDetail;
import net.lordarel.constants.IntentExtras;
import net.lordarel.helpers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	
	/**
	 * Matches the exact message of any captured log entry, whatever its tag.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}
	
	@Test
	public void homeListsTheFeedAndOpensMusic() throws Exception {
		HttpServer backend = Backend.start(new File("stubs/www"));
		try {
			Home home = Robolectric.buildActivity(Home.class).setup().get();
			ListView list = home.findViewById(R.id.list);
			// Waits for both the list adapter and the background image, which arrive separately.
			Wait.until(() -> list.getAdapter() != null && home.backgroundImageView.getDrawable() != null);
			
			// The served home feed yields three entries, the third titled Tour.
			assertEquals(3, list.getAdapter().getCount());
			assertEquals("Tour", list.getAdapter().getItem(2));
			// Loading the feed stores whether a music section exists.
			assertTrue(PreferenceManager.get().getBoolean("has_music_section"));
			
			// Clicking the first entry opens MusicDetail with the music feed URL as an extra.
			list.performItemClick(null, 0, 0);
			Intent music = shadowOf(home).getNextStartedActivity();
			assertEquals(MusicDetail.class.getName(), music.getComponent().getClassName());
			assertEquals("http://localhost:58338/music.json", music.getStringExtra(IntentExtras.get("url")));
		}
		finally {
			backend.stop(0);
		}
	}
	
	@Test
	public void homeWithoutBackendToastsAnError() throws Exception {
		// No backend is started here, so the feed request fails.
		Robolectric.buildActivity(Home.class).setup();
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void lifeCycleReachesAdsSessionsAndForegroundState() {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		assertTrue(logged("requestAd for Home"));
		
		// Putting another app's task on top makes the app count as in the background once Home
		// stops.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(other));
		
		// Stopping also ends the screen session, which is logged with the home feed URL and its
		// duration.
		controller.pause().stop();
		assertTrue(logged("pause for Home"));
		assertTrue(logged("Application went to the background"));
		boolean session = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("net.lordarel.session.SessionTracker")) {
			// The duration varies, so it is matched with \d+.
			session |= item.msg.matches("Session Home http://localhost:58338/home.json \\d+ ms");
		}
		assertTrue(session);
		
		// Coming back with Home on top is logged as a return to the foreground.
		controller.restart().resume();
		assertTrue(logged("resume for Home"));
		assertTrue(logged("Application came to the foreground"));
		controller.pause().stop().destroy();
		assertTrue(logged("destroy for Home"));
	}
	
	@Test
	public void extrasMenuAndOrientation() {
		// With auto-rotate on, Home requests sensor orientation.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		Home home = controller.get();
		// Without the extra, the category id defaults to "0".
		assertEquals("0", home.categoryId);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
		
		// A new intent updates categoryId on the same instance.
		controller.newIntent(new Intent().putExtra(IntentExtras.get("categoryId"), "12"));
		assertEquals("12", home.categoryId);
		
		// Up restarts Home with CLEAR_TOP set.
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(home).getNextStartedActivity();
		assertEquals(Home.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		
		// A configuration change switches to portrait even with rotation on.
		home.onConfigurationChanged(new Configuration(home.getResources().getConfiguration()));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
		
		// With rotation off, resuming forces portrait over a sensor request.
		Settings.System.putInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		home.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		controller.pause().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
	}
}
