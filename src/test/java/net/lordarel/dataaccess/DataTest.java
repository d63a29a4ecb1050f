/*
 * Tests feed loading. DataAccess fetches a JSON feed, hands its rows to the listener on the main
 * thread and caches the parsed model. DataThreadNetwork reports each failure with the URL and type
 * of its request. Setup serves an empty array, a truncated JSON and a copy of the music feed from
 * a temporary folder. The callback fields hold what the last callback received and are read after
 * each run.
 */
package net.lordarel.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import net.lordarel.Backend;
import net.lordarel.Wait;
import net.lordarel.app_83338.R;
import net.lordarel.app_83338.music.MusicModel;
import net.lordarel.events.OnDataReadyListener;
import net.lordarel.events.OnNetworkDataListener;
import net.lordarel.framework.AbstractDataRowModel;
import net.lordarel.helpers.App;
import net.lordarel.models.DataRow;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private HttpServer backend;
	
	//  What the last callback was given
	private Object data;
	private Exception error;
	private String url;
	private String type;
	
	@Before
	public void startBackend() throws Exception {
		// Code that reads App.get, such as DataRow.getValue, needs the test application set first.
		App.set(RuntimeEnvironment.getApplication());
		// An empty array parses but yields zero rows.
		Files.writeString(folder.getRoot().toPath().resolve("empty.json"), "[]");
		// Truncated on purpose so parsing throws.
		Files.writeString(folder.getRoot().toPath().resolve("bad.json"), "[{\"title\": ");
		Files.copy(new File("stubs/www/music.json").toPath(), folder.getRoot().toPath().resolve("music.json"));
		backend = Backend.start(folder.getRoot());
	}
	
	@After
	public void stopBackend() {
		backend.stop(0);
	}
	
	@Test
	public void feedIsDeliveredOnTheMainThreadAndCached() throws Exception {
		String feed = "http://localhost:58338/music.json";
		// The type selects the model class; for MusicDetail the cache holds a MusicModel.
		DataAccess.get().getData(feed, "MusicDetail", new OnDataReadyListener() {
			public void onDataReady(Object data_, String type_, Object arg) {
				data = data_;
				type = type_;
			}
			public void onDataError(Exception e, String type_, Object arg) {
				error = e;
			}
		}, null);
		// Delivery is asynchronous; the wait drains the main looper, where the callback runs.
		Wait.until(() -> data != null || error != null);
		
		@SuppressWarnings("unchecked")
		ArrayList<DataRow> rows = (ArrayList<DataRow>) data;
		assertEquals("MusicDetail", type);
		assertEquals(2, rows.size());
		// Row keys are string resources, so getValue resolves R.string.K_TITLE before the lookup.
		assertEquals("Outro", rows.get(1).getValue(R.string.K_TITLE));
		assertEquals("http://localhost:58338/music/outro.mp3", rows.get(1).getValue(R.string.K_URL));
		
		// The cache file is named by the URL's hashCode in the cache directory and holds the
		// serialized model.
		File cache = new File(App.get().getCacheDir(), String.valueOf(feed.hashCode()));
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache));
		MusicModel cached = (MusicModel) in.readObject();
		in.close();
		assertEquals("Intro", cached.getData().get(0).getValue(R.string.K_TITLE));
	}
	
	private void run(String file, String type_) {
		// Clears the previous result so each check sees only this run's callback.
		data = null;
		error = null;
		// Calling run directly does the fetch and the callbacks on the test thread, so no waiting
		// is needed.
		new DataThreadNetwork("http://localhost:58338/" + file, type_, new OnNetworkDataListener() {
			public void onCacheReady(AbstractDataRowModel dataModel, Integer key, String url_, String type_, Object arg) {
				data = dataModel.getData();
			}
			public void onCacheError(Exception e, Integer key, String url_, String type_, Object arg) {
				error = e;
				url = url_;
				type = type_;
			}
		}, 7, null).run();
	}
	
	private void assertError(String message, String file, String type_) {
		assertEquals(message, error.getMessage());
		assertEquals("http://localhost:58338/" + file, url);
		assertEquals(type_, type);
	}
	
	@Test
	public void failuresReachTheCallbackWithTheRequest() {
		run("music.json", "Lyrics");
		// This feed gives the Lyrics type no model, reported as "DataModel is Null".
		assertError("DataModel is Null", "music.json", "Lyrics");
		
		run("empty.json", "Speakers");
		// An empty feed is an error for ordinary types.
		assertError("Zero Records", "empty.json", "Speakers");
		
		run("empty.json", "SearchResults");
		// For SearchResults an empty list arrives as data instead, in line with SearchModel
		// forcing readiness.
		assertTrue(((ArrayList<?>) data).isEmpty());
		
		run("missing.json", "News");
		// A 404 from the backend becomes an error whose message starts with "HTTP 404" and still
		// carries the type.
		assertTrue(error.getMessage().startsWith("HTTP 404"));
		assertEquals("News", type);
		
		run("bad.json", "News");
		// Malformed JSON reaches the callback as the JSONException itself.
		assertTrue(error instanceof JSONException);
	}
}
