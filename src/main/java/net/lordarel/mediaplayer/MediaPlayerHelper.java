/*
 * Drives the shared player: setPlaylist starts the notification service, registers a connectivity
 * receiver, and plays the item at the given index. playItem resets the player and prepares it
 * asynchronously; onPrepared starts playback, and onCompletion moves to the next row until the
 * list ends. Each change is sent to the registered observers as a MediaPlayerStates value, for
 * example LOADING and then PLAYING.
 */
package net.lordarel.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;

import net.lordarel.app_83338.R;
import net.lordarel.constants.MediaPlayerStates;
import net.lordarel.helpers.App;
import net.lordarel.models.DataRow;

/**
 * One player, playlist and observer list for the whole app: every instance works on the same
 * static state, so the notification service sees the player that a screen started.
 */
public class MediaPlayerHelper {
	
	final static String TAG = MediaPlayerHelper.class.getName();
	
	/**
	 * Created on the first playItem and reused afterwards; reset() clears it before each new item.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * True only from onPrepared until the next playItem or error, so togglePlay can tell a paused
	 * item from one that has to be loaded.
	 */
	private static boolean prepared;
	/**
	 * The caller's own list, since setPlaylist assigns the reference.
	 */
	private static ArrayList<DataRow> playlist = new ArrayList<DataRow>();
	private static int index;
	/**
	 * Shared by every instance, so an observer registered through one helper hears events from all
	 * of them.
	 */
	private static ArrayList<MediaPlayerObserverAdapter> observers = new ArrayList<MediaPlayerObserverAdapter>();
	/**
	 * Non-null once registered; it is registered only once per process.
	 */
	private static BroadcastReceiver connectivityReceiver;
	
	
	
	public void registerObserver(MediaPlayerObserverAdapter observer) {
		observers.add(observer);
	}
	
	public void unRegisterObserver(MediaPlayerObserverAdapter observer) {
		observers.remove(observer);
	}
	
	private void notifyObservers(MediaPlayerStates state) {
		// Iterates over a copy so an observer can unregister inside its callback without breaking
		// the loop.
		for (MediaPlayerObserverAdapter observer : new ArrayList<MediaPlayerObserverAdapter>(observers)) {
			observer.handleStateChanged(state);
		}
	}
	
	
	
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	public void togglePlay() {
		// Three cases: playing pauses, prepared and stopped resumes in place, and otherwise the
		// current row is loaded again.
		if (isPlaying()) {
			pause();
		}
		else if (prepared) {
			mediaPlayer.start();
			notifyObservers(MediaPlayerStates.PLAYING);
		}
		else {
			// While an item is still loading, prepared is false, so a toggle restarts that load.
			playItem();
		}
	}
	
	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			notifyObservers(MediaPlayerStates.PAUSED);
		}
	}
	
	public void playNextItem() {
		// Wraps around: with 3 rows and index 2, the next index is 0.
		index = (index + 1) % playlist.size();
		playItem();
	}
	
	public DataRow getCurrentPlayingItem() {
		return playlist.get(index);
	}
	
	public int getPlaylistCount() {
		return playlist.size();
	}
	
	
	
	public void setPlaylist(ArrayList<DataRow> rows, int index_) {
		
		playlist = rows;
		index = index_;
		
		Context ctx = App.get();
		ctx.startService(new Intent(ctx, MediaPlayerNotificationService.class));
		
		registerConnectivityReceiver(ctx);
		
		// Two or more rows give SHOW_NEXT and a single row gives HIDE_NEXT; observers get this
		// before LOADING.
		notifyObservers(rows.size() > 1 ? MediaPlayerStates.SHOW_NEXT : MediaPlayerStates.HIDE_NEXT);
		
		// Plays the row at index_, not necessarily the first one.
		playItem();
	}
	
	
	
	private void playItem() {
		
		if (mediaPlayer == null) {
			createMediaPlayer();
		}
		
		prepared = false;
		
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(getCurrentPlayingItem().getValue(R.string.K_URL));
			// prepareAsync returns at once; PLAYING comes later from onPrepared, and LOADING is
			// sent in the meantime.
			mediaPlayer.prepareAsync();
			
			notifyObservers(MediaPlayerStates.LOADING);
		}
		catch (Exception e) {
			Log.e(TAG, "Could not play item", e);
			
			notifyObservers(MediaPlayerStates.IDLE);
		}
	}
	
	private void createMediaPlayer() {
		
		mediaPlayer = new MediaPlayer();
		
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			public void onPrepared(MediaPlayer mp) {
				// prepared is set before start so a toggle right after this sees the item as
				// loaded.
				prepared = true;
				mp.start();
				notifyObservers(MediaPlayerStates.PLAYING);
			}
		});
		
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			public void onCompletion(MediaPlayer mp) {
				// Advances without wrapping, unlike playNextItem: with 3 rows, index 1 moves on to
				// 2, and index 2 sends COMPLETED.
				if (index < playlist.size() - 1) {
					index++;
					playItem();
				}
				else {
					notifyObservers(MediaPlayerStates.COMPLETED);
				}
			}
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "Media player error " + what);
				prepared = false;
				notifyObservers(MediaPlayerStates.IDLE);
				// Returning true marks the error as handled, so MediaPlayer does not then call
				// onCompletion.
				return true;
			}
		});
	}
	
	
	
	//  Pauses on a lost connection and tells the observers of every change after the first, sticky one
	private void registerConnectivityReceiver(Context ctx) {
		
		// Registers only once, so later playlists reuse the receiver already in place.
		if (connectivityReceiver != null) {
			return;
		}
		
		connectivityReceiver = new BroadcastReceiver() {
			
			public void onReceive(Context context, Intent intent) {
				
				if (isInitialStickyBroadcast()) {
					return;
				}
				
				// A missing extra counts as connected; only an explicit no-connectivity flag means
				// the network is down.
				boolean networkIsUp = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				
				if (!networkIsUp) {
					// Losing the network pauses playback; when the network returns, nothing here
					// resumes it.
					pause();
				}
				
				for (MediaPlayerObserverAdapter observer : new ArrayList<MediaPlayerObserverAdapter>(observers)) {
					observer.handleNetworkStateChanged(networkIsUp);
				}
			}
		};
		
		ctx.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
