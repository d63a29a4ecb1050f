/*
 * Gives media-player observers empty default handlers for state and network changes, so a subclass
 * overrides only what it needs.
 */
package net.lordarel.mediaplayer;

import net.lordarel.constants.MediaPlayerStates;

public abstract class MediaPlayerObserverAdapter {
	
	public void handleStateChanged(MediaPlayerStates state) {
	}
	
	public void handleNetworkStateChanged(boolean networkIsUp) {
	}
}
