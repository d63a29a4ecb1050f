/*
 * Runs a foreground service that shows and drives an ongoing media-player notification for a
 * MediaPlayerHelper. onCreate registers an observer with the helper, and each player state change
 * then creates, refreshes, neutralises or removes the notification. Buttons in the notification
 * send action intents back to onStartCommand, which calls the helper, whose next state change
 * updates the notification again. All methods share the notification, its builder, a reused
 * RemoteViews and the current thumbnail URL. The builder must exist, set up by createNotification,
 * before buildNotification or clearNotification runs, and thumbnails arrive later through a
 * background download.
 */
package net.lordarel.mediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import net.lordarel.app_83338.R;
import net.lordarel.app_83338.home.Home;
import net.lordarel.app_83338.music.MusicDetail;
import net.lordarel.constants.IntentExtras;
import net.lordarel.constants.MediaPlayerStates;
import net.lordarel.dataaccess.ImageAccess;
import net.lordarel.framework.AbstractService;
import net.lordarel.helpers.App;
import net.lordarel.helpers.Strings;
import net.lordarel.helpers.Utils;
import net.lordarel.helpers.Versions;
import net.lordarel.models.DataRow;

public class MediaPlayerNotificationService extends AbstractService {
	public static final String TAG = MediaPlayerNotificationService.class.getName();
	/**
	 * These actions are set on the notification buttons' PendingIntents and come back to this
	 * service through onStartCommand.
	 */
	public static final String ACTION_PLAY = "net.lordarel.app_83338.ACTION_PLAY";
	public static final String ACTION_PAUSE = "net.lordarel.app_83338.ACTION_PAUSE";
	public static final String ACTION_NEXT = "net.lordarel.app_83338.ACTION_NEXT";
	public static final String ACTION_CANCEL = "net.lordarel.app_83338.ACTION_CANCEL";
	/**
	 * Acquired in createNotification and released in removeNotification, so Wi-Fi stays up only
	 * while a notification is shown.
	 */
	private WifiManager.WifiLock wifiLock;
	private MediaPlayerObserverImpl observer = new MediaPlayerObserverImpl();
	private MediaPlayerHelper mediaPlayerHelper;

	/**
	 * Created once, on first use in buildNotificationPlayer, then reused. Until then showPlay and
	 * showPause do nothing.
	 */
	private RemoteViews notificationPlayer;
	/**
	 * URL of the thumbnail most recently requested. A finished download is applied only if it
	 * matches this, so a slow download for an earlier track is dropped.
	 */
	private String thumbnailUrl;
	private NotificationManager notificationMan;
	/**
	 * Non-null only while a notification is posted. Observer handlers treat it as the "shown"
	 * flag, and updateNotification posts nothing while it is null.
	 */
	private Notification notification;
	private NotificationCompat.Builder mBuilder;

	public MediaPlayerNotificationService() {
		super();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayerHelper = new MediaPlayerHelper();
		// Unregistered again in onDestroy. Without that, the helper would keep calling into a
		// destroyed service.
		mediaPlayerHelper.registerObserver(observer);

		// Create notification manager
		notificationMan = (NotificationManager) App.get().getSystemService(
				Context.NOTIFICATION_SERVICE);

		Log.d(TAG, "onCreate()");
	}

	@Override
	public void onDestroy() {
		removeNotification();

		// Remove observer and exit service
		mediaPlayerHelper.unRegisterObserver(observer);
		stopSelf();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// A sticky restart can deliver a null intent, and then no action is taken.
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_PLAY.equals(action)) {
				// PLAY toggles only when not already playing, so a repeated or late tap can never
				// pause instead.
				if (!mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
				}
			} else if (ACTION_PAUSE.equals(action)) {
				if (mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
				}
			} else if (ACTION_NEXT.equals(action)) {
				mediaPlayerHelper.playNextItem();
			} else if (ACTION_CANCEL.equals(action)) {
				// Pauses and hides the notification but does not stop the service.
				mediaPlayerHelper.pause();
				removeNotification();
			}
		}

		return START_STICKY;
	}

	/**
	 * Changes only the RemoteViews. The caller must post the notification again for the change to
	 * appear.
	 */
	private void showPlay() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.pause_button,
					View.GONE);
			notificationPlayer.setViewVisibility(R.id.play_button,
					View.VISIBLE);
		}
	}

	private void showPause() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.play_button,
					View.GONE);
			notificationPlayer.setViewVisibility(R.id.pause_button,
					View.VISIBLE);
		}
	}

	/**
	 * Reads the current item and rebuilds the notification into the field without posting it.
	 * Callers post it through startForeground or updateNotification.
	 */
	private void buildNotification() {
		DataRow currentItem = mediaPlayerHelper.getCurrentPlayingItem();

		String guid = currentItem.getValue(R.string.K_GUID);
		String songTitle = currentItem.getValue(R.string.K_TITLE);
		String artist = currentItem.getValue(R.string.K_ARTIST);
		String thumbUrl = currentItem.getValue(R.string.K_THUMBNAIL);

		CharSequence tickerText = buildTickerText(artist, songTitle);
		mBuilder.setTicker(tickerText);

		// Honeycomb and later get the custom player layout with buttons. Older versions get plain
		// title and text with no controls.
		if (Versions.minHoneycomb()) {
			mBuilder.setContent(buildNotificationPlayer(artist, songTitle,
					thumbUrl));
		} else {
			mBuilder.setContentTitle(tickerText);
			mBuilder.setContentText(artist);
		}

		Class<?> targetClass = prefMan.getBoolean("has_music_section") ? MusicDetail.class
				: Home.class;
		Intent notificationIntent = new Intent(this, targetClass);
		notificationIntent.putExtra(IntentExtras.get("guid"), guid);
		notificationIntent.putExtra(IntentExtras.get("artist"), artist);
		notificationIntent.putExtra(IntentExtras.get("song"), songTitle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with the current track's guid, artist and song.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);

		notification = mBuilder.build();
	}

	private void clearNotification() {

		if (Versions.minHoneycomb()) {
			// A null thumbnail URL starts no download. It also sets thumbnailUrl to null, so any
			// download still running is treated as stale.
			mBuilder.setContent(buildNotificationPlayer("",
					getString(R.string.loading), null));
		} else {
			mBuilder.setContentTitle(getString(R.string.loading));
			mBuilder.setContentText("");
		}

		notification = mBuilder.build();
		updateNotification();
	}

	/**
	 * For title "Song" and artist "Band", the result is the now_playing text followed by " Song -
	 * Band".
	 */
	private String buildTickerText(String artist, String songTitle) {
		return Strings.build(new String[] {
				getResources().getString(R.string.now_playing), " ", songTitle,
				" ", "-", " ", artist });
	}

	private RemoteViews buildNotificationPlayer(String artist, String songTitle,
			String thumbUrl) {

		if (notificationPlayer == null) {
			notificationPlayer = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.notification_player);
		}

		notificationPlayer.setTextViewText(R.id.track, songTitle);
		notificationPlayer.setTextViewText(R.id.artist, artist);
		// Reset to the placeholder on every rebuild, so the previous track's bitmap never stays up
		// while the new one downloads.
		notificationPlayer.setImageViewResource(R.id.thumbnail,
				R.drawable.notification_icon);
		thumbnailUrl = thumbUrl;

		// Download thumbnail
		if (!Utils.isEmpty(thumbUrl)) {
			new DownloadThumbnail().execute(thumbUrl);
		}

		// Set Play/Pause visibility
		if (mediaPlayerHelper.isPlaying()) {
			showPause();
		} else {
			showPlay();
		}

		// Show next button
		if (mediaPlayerHelper.getPlaylistCount() > 1) {
			notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
		} else {
			notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
		}

		Intent playIntent = new Intent(this, MediaPlayerNotificationService.class);
		playIntent.setAction(ACTION_PLAY);
		// All four service PendingIntents use request code 0 but differ in action, so Android
		// keeps them as separate intents.
		PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
				playIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.play_button,
				playPendingIntent);

		Intent pauseIntent = new Intent(this, MediaPlayerNotificationService.class);
		pauseIntent.setAction(ACTION_PAUSE);
		PendingIntent pausePendingIntent = PendingIntent.getService(this, 0,
				pauseIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.pause_button,
				pausePendingIntent);

		Intent nextIntent = new Intent(this, MediaPlayerNotificationService.class);
		nextIntent.setAction(ACTION_NEXT);
		PendingIntent nextPendingIntent = PendingIntent.getService(this, 0,
				nextIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.next_button,
				nextPendingIntent);

		Intent closeIntent = new Intent(this, MediaPlayerNotificationService.class);
		closeIntent.setAction(ACTION_CANCEL);
		PendingIntent closePendingIntent = PendingIntent.getService(this, 0,
				closeIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.cancel_button,
				closePendingIntent);

		return notificationPlayer;
	}

	/**
	 * Order matters: the builder must exist before buildNotification, and startForeground needs
	 * the built notification. Any exception is only logged.
	 */
	private void createNotification() {
		try {
			mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.notification_icon);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setOngoing(true);

			buildNotification();

			// TAG.hashCode() is the single notification id also used by cancel and notify.
			startForeground(TAG.hashCode(), notification);

			// Keep Wi-Fi awake while playing
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm
					.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaPlayerServiceLock");
			if (!wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error in createNotification", ex);
		}
	}

	private void removeNotification() {
		// Passing true also removes the foreground notification. Nulling the field afterwards
		// makes later observer updates post nothing until a PLAYING state calls createNotification
		// again.
		stopForeground(true);
		notificationMan.cancel(TAG.hashCode());
		notification = null;

		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	private void updateNotification() {
		// Posting with the same id replaces the shown notification in place.
		if (notification != null) {
			notificationMan.notify(TAG.hashCode(), notification);
		}
	}

	/**
	 * Maps each player state onto notification changes. Most handlers do nothing while no
	 * notification is shown.
	 */
	private class MediaPlayerObserverImpl extends MediaPlayerObserverAdapter {

		@Override
		public void handleStateChanged(MediaPlayerStates state) {
			Log.d(TAG, "********* New Play State " + state.toString());

			switch (state) {
			case IDLE:
			case PAUSED:
			// All three states show the play button, because playback is not running.
			case COMPLETED:
				makeControlsForPausedState();
				break;
			case PLAYING:
				makeControlsForPlayingState();
				break;
			case LOADING:
				makeControlsForLoadingState();
				break;
			case REFRESH_TITLE:
				updatePlayerContent(false);
				break;
			case DESTROYED:
				// DESTROYED is handled like LOADING, leaving a neutral loading view or no
				// notification at all.
				updatePlayerContent(true);
			break;
			case SHOW_NEXT:
				showNextControls();
				break;
			case HIDE_NEXT:
				hideNextControls();
				break;
			default:
				// Any other state falls back to the loading view.
				makeControlsForLoadingState();
			}
		}

		private void hideNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button,
						View.GONE);
				updateNotification();
			}
		}

		private void showNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button,
						View.VISIBLE);
				updateNotification();
			}
		}

		/**
		 * Update notification contents
		 * @param clearContent - True if we need to clear the Player and show a
		 * 	neutral message
		 * */
		private void updatePlayerContent(boolean clearContent) {
			if (notification != null) {
				if (clearContent) {
					// Notification with Player
					if (Versions.minHoneycomb()) {
						// The player layout can be neutralised only on Honeycomb and later. Older
						// versions have no player view, so the notification is removed instead.
						clearNotification();
					} else {
						removeNotification();
					}
				} else {
					// Set playing item info (Artist, Track, Thumbnail)
					buildNotification();
					// buildNotification replaces the notification object, so it must run before
					// posting or the old content would show.
					updateNotification();
				}
			}
		}

		private void makeControlsForLoadingState() {
			updatePlayerContent(true);
		}

		private void makeControlsForPausedState() {
			if (notification != null) {
				// Notification with Player
				if (Versions.minHoneycomb()) {
					showPlay();
					updateNotification();
				} else {
					// Destroy notification
					removeNotification();
				}
			}
		}

		/**
		 * The first PLAYING state creates and posts the notification. buildNotificationPlayer
		 * shows pause there because isPlaying is true. Later PLAYING states refresh the content
		 * only on Honeycomb and later.
		 */
		private void makeControlsForPlayingState() {
			if (notification == null) {
				// Create notification with Player
				createNotification();
			} else if (Versions.minHoneycomb()) {
				// Update existing notification
				showPause();
				updatePlayerContent(false);
			}
		}

		@Override
		public void handleNetworkStateChanged(boolean networkIsUp) {
			// The networkIsUp value is ignored. The play button is shown first and then the whole
			// notification is removed.
			makeControlsForPausedState();
			removeNotification();
		}

	}

	/**
	 * Runs the image fetch on an AsyncTask worker thread and applies the bitmap on the main
	 * thread.
	 */
	private class DownloadThumbnail extends AsyncTask<String, Void, Bitmap> {

		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			// Kept so that onPostExecute can compare this request with the latest thumbnailUrl.
			url = params[0];
			return ImageAccess.get().getImage(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the placeholder icon in place.
			if (result != null) {
				// Need to check that notification is not null because
				// async download might be finished AFTER service has been
				// destroyed, and that the download is still the shown track's
				if (notificationPlayer != null && notification != null
						&& url.equals(thumbnailUrl)) {
					notificationPlayer.setImageViewBitmap(R.id.thumbnail,
							result);

					updateNotification();
				}
			}
		}

	}

}
