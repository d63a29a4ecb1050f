/*
 * Tests music playback: MusicDetail loading the music feed and starting the notification service,
 * the foreground notification showing the current track, its pause, play, next and cancel actions,
 * a one-track playlist, and pausing when the network is lost. ShadowMediaPlayer learns both track
 * URLs, and each command drains the looper for 200 ms so the prepare and play callbacks land.
 * MediaPlayerHelper keeps its player in static state, which is cleared by reflection before each
 * test, so any helper instance sees the same player.
 */
package net.lordarel.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.lordarel.Backend;
import net.lordarel.Wait;
import net.lordarel.app_83338.R;
import net.lordarel.app_83338.home.Home;
import net.lordarel.app_83338.music.MusicDetail;
import net.lordarel.constants.IntentExtras;
import net.lordarel.models.DataRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	
	private HttpServer backend;
	private ServiceController<MediaPlayerNotificationService> controller;
	private MediaPlayerNotificationService service;
	/**
	 * Reads the shared static player, so this instance observes what the service plays.
	 */
	private MediaPlayerHelper player = new MediaPlayerHelper();
	
	@Before
	public void startBackend() throws Exception {
		//  The player's static state outlives a test's application: start each test with none
		for (String name : new String[] {"mediaPlayer", "connectivityReceiver"}) {
			// Clears the static fields so a player or receiver registered by an earlier test does
			// not leak into this one.
			Field field = MediaPlayerHelper.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		for (String track : new String[] {"intro", "outro"}) {
			// Registers each source with a 180000 ms duration and a 100 ms preparation delay; the
			// shadow player knows only registered sources.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:58338/music/" + track + ".mp3"), new ShadowMediaPlayer.MediaInfo(180000, 100));
		}
		backend = Backend.start(new File("stubs/www"));
	}
	
	@After
	public void stop() {
		backend.stop(0);
		if (controller != null) {
			controller.destroy();
		}
	}
	
	//  Opens MusicDetail on the stand-in's feed and runs the service that its player starts, until the first track plays
	private ActivityController<MusicDetail> play(boolean hasMusicSection) throws Exception {
		// has_music_section decides where tapping the notification leads: MusicDetail when true,
		// Home when false.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("has_music_section", hasMusicSection).commit();
		ActivityController<MusicDetail> detail = Robolectric.buildActivity(MusicDetail.class, new Intent()
			.putExtra("net.lordarel.app_83338.url", "http://localhost:58338/music.json")).setup();
		// Robolectric only records started services, so the test builds and runs the service by
		// hand.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MediaPlayerNotificationService.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1; later commands use start id 2.
		controller = Robolectric.buildService(MediaPlayerNotificationService.class, started).create().startCommand(0, 1);
		service = controller.get();
		// 200 ms covers the 100 ms preparation delay, so the first track is playing on return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return detail;
	}
	
	private void command(String action) {
		// withIntent swaps in the action intent so it reaches onStartCommand.
		controller.withIntent(new Intent(action)).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
	
	private Notification shown() {
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hash of the service's TAG.
		return shadowOf(manager).getNotification(MediaPlayerNotificationService.TAG.hashCode());
	}
	
	private View views() {
		// Inflates the RemoteViews so tests can read which buttons show and what the texts say.
		return shown().contentView.apply(service, null);
	}
	
	private static boolean visible(View views, int id) {
		return views.findViewById(id).getVisibility() == View.VISIBLE;
	}
	
	private static String text(View views, int id) {
		return ((TextView) views.findViewById(id)).getText().toString();
	}
	
	@Test
	public void playingTrackIsShownInTheForegroundNotification() throws Exception {
		MusicDetail detail = play(true).get();
		assertTrue(player.isPlaying());
		assertEquals("Intro", text(detail.findViewById(android.R.id.content), R.id.track));
		
		Notification notification = shadowOf(service).getLastForegroundNotification();
		// The ticker is "Now playing: " followed by track and artist.
		assertEquals("Now playing: Intro - Band", notification.tickerText.toString());
		View views = views();
		assertEquals("Intro", text(views, R.id.track));
		assertEquals("Band", text(views, R.id.artist));
		assertTrue(visible(views, R.id.pause_button) && !visible(views, R.id.play_button) && visible(views, R.id.next_button));
		// The thumbnail loads asynchronously; an intrinsic width of 32 shows the served image has
		// arrived.
		Wait.until(() -> ((ImageView) views().findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth() == 32);
		
		// Tapping the notification opens MusicDetail with the track's guid and artist.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MusicDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra(IntentExtras.get("guid")));
		assertEquals("Band", open.getStringExtra(IntentExtras.get("artist")));
	}
	
	@Test
	public void notificationActionsControlThePlayer() throws Exception {
		ActivityController<MusicDetail> detail = play(true);
		command(MediaPlayerNotificationService.ACTION_PAUSE);
		// A repeated pause must leave the player paused rather than toggle it.
		command(MediaPlayerNotificationService.ACTION_PAUSE);
		assertFalse(player.isPlaying());
		assertTrue(visible(views(), R.id.play_button) && !visible(views(), R.id.pause_button));
		
		command(MediaPlayerNotificationService.ACTION_PLAY);
		// A repeated play likewise keeps it playing.
		command(MediaPlayerNotificationService.ACTION_PLAY);
		assertTrue(player.isPlaying());
		assertTrue(visible(views(), R.id.pause_button) && !visible(views(), R.id.play_button));
		
		// Next moves from Intro to Outro, and the second next wraps back to Intro.
		command(MediaPlayerNotificationService.ACTION_NEXT);
		assertEquals("Now playing: Outro - Band", shown().tickerText.toString());
		assertEquals("Outro", text(views(), R.id.track));
		// Handing the notification's intent to the open MusicDetail switches its view to the
		// playing track.
		detail.newIntent(shadowOf(shown().contentIntent).getSavedIntent());
		assertEquals("Outro", text(detail.get().findViewById(android.R.id.content), R.id.track));
		command(MediaPlayerNotificationService.ACTION_NEXT);
		assertEquals("Now playing: Intro - Band", shown().tickerText.toString());
		
		// Cancel stops playback, removes the notification and leaves the foreground, without the
		// service stopping itself.
		command(MediaPlayerNotificationService.ACTION_CANCEL);
		assertFalse(player.isPlaying());
		assertNull(shown());
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(shadowOf(service).isStoppedBySelf());
	}
	
	@Test
	public void oneTrackHidesNextAndLosingTheNetworkPauses() throws Exception {
		play(false);
		// With no music section, tapping the notification leads to Home.
		assertEquals(Home.class.getName(), shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
		
		// A one-item playlist of the current track, starting at index 0, keeps playing and hides
		// the next button.
		player.setPlaylist(new ArrayList<DataRow>(Arrays.asList(player.getCurrentPlayingItem())), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(player.isPlaying());
		assertFalse(visible(views(), R.id.next_button));
		
		// A no-connectivity broadcast reaches the player's receiver, which pauses and removes the
		// notification.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
			.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertNull(shown());
	}
}
