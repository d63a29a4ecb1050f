/*
 * Shows the current song and artist and starts playback of the feed it is given. onCreate fills
 * the labels from the extras first, then loads the "url" feed through DataAccess. onDataReady
 * hands the rows to the app-wide MediaPlayerHelper and shows the first row's title and artist.
 */
package net.lordarel.app_83338.music;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import net.lordarel.app_83338.R;
import net.lordarel.constants.IntentExtras;
import net.lordarel.dataaccess.DataAccess;
import net.lordarel.framework.AbstractActivity;
import net.lordarel.helpers.Utils;
import net.lordarel.mediaplayer.MediaPlayerHelper;
import net.lordarel.models.DataRow;

/**
 * Plays the feed of the extra "url", and shows the song and artist of the extras (those of the
 * player's notification) or of the track it started.
 */
public class MusicDetail extends AbstractActivity {
	
	/**
	 * Labels for the song title and artist, set either from the extras or from the first feed row.
	 */
	private TextView track;
	private TextView artist;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.music_detail);
		track = (TextView) findViewById(R.id.track);
		artist = (TextView) findViewById(R.id.artist);
		
		// Runs before the feed loads, so an intent that carries song and artist shows them at
		// once.
		showSong();
		
		String url = extras == null ? null : extras.getString(IntentExtras.get("url"));
		
		// Without a url extra nothing is loaded and playback is not touched, leaving only what
		// showSong set.
		if (!Utils.isEmpty(url)) {
			DataAccess.get().getData(url, "MusicDetail", this, null);
		}
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent runs showSong again, which reads the extras field rather than the intent
		// passed here.
		showSong();
	}
	
	private void showSong() {
		// Only the "song" key is checked; when it is present, artist is read as well, even if it
		// is missing.
		if (extras != null && extras.containsKey(IntentExtras.get("song"))) {
			track.setText(extras.getString(IntentExtras.get("song")));
			artist.setText(extras.getString(IntentExtras.get("artist")));
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public void onDataReady(Object data, String type, Object arg) {
		
		ArrayList<DataRow> rows = (ArrayList<DataRow>) data;
		
		// A new helper works on the shared static player, so this replaces any playlist already
		// playing and starts at row 0.
		new MediaPlayerHelper().setPlaylist(rows, 0);
		
		track.setText(rows.get(0).getValue(R.string.K_TITLE));
		artist.setText(rows.get(0).getValue(R.string.K_ARTIST));
	}
}
