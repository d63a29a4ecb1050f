/*
 * The states and events MediaPlayerHelper reports to its observers.
 */
package net.lordarel.constants;

public enum MediaPlayerStates {
	IDLE, LOADING, PLAYING, PAUSED, COMPLETED, REFRESH_TITLE, DESTROYED, SHOW_NEXT, HIDE_NEXT
}
