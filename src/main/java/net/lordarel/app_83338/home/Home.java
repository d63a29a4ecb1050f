/*
 * Shows the home feed as a list of titles, and a tap on a row of type Music opens MusicDetail with
 * that row's url. onCreate reads the feed url from config and asks DataAccess for it, which later
 * calls onDataReady or onDataError on the main thread. While building the list, onDataReady also
 * records in preferences whether any row is a Music section.
 */
package net.lordarel.app_83338.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.lordarel.app_83338.R;
import net.lordarel.app_83338.music.MusicDetail;
import net.lordarel.constants.IntentExtras;
import net.lordarel.dataaccess.DataAccess;
import net.lordarel.framework.AbstractActivity;
import net.lordarel.helpers.MoroToast;
import net.lordarel.helpers.PreferenceManager;
import net.lordarel.models.DataRow;

public class Home extends AbstractActivity {
	
	/**
	 * Shared preferences wrapper; it reads its context at call time, so creating it with the
	 * activity is fine.
	 */
	private PreferenceManager prefMan = PreferenceManager.get();
	
	private ListView list;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home);
		list = (ListView) findViewById(R.id.list);
		
		// The feed url comes from config, so an empty config gives an empty url here.
		serviceUrl = confMan.getValue(R.string.K_HOME_URL);
		
		initBackground();
		initAdNetwork();
		requestAd();
		
		// The result comes back asynchronously through onDataReady or onDataError, with "Home" as
		// the type and a null arg.
		DataAccess.get().getData(serviceUrl, "Home", this, null);
	}
	
	/**
	 * Supplies the background image url from the config key K_BACKGROUND_IMAGE.
	 */
	protected String getBackgroundImageUrl() {
		return confMan.getValue(R.string.K_BACKGROUND_IMAGE);
	}
	
	
	
	@SuppressWarnings("unchecked")
	public void onDataReady(Object data, String type, Object arg) {
		
		// titles is filled one entry per row in the same order, so a list position is also an
		// index into rows.
		final ArrayList<DataRow> rows = (ArrayList<DataRow>) data;
		ArrayList<String> titles = new ArrayList<String>();
		
		for (DataRow row : rows) {
			titles.add(row.getValue(R.string.K_TITLE));
			
			if ("Music".equals(row.getValue(R.string.K_TYPE))) {
				// The flag is only ever set to true here; a feed without Music rows leaves any
				// earlier true value in place.
				prefMan.setBoolean("has_music_section", true);
			}
		}
		
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// Only Music rows react to a tap; rows of every other type do nothing.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				DataRow row = rows.get(position);
				
				if ("Music".equals(row.getValue(R.string.K_TYPE))) {
					Intent intent = new Intent(Home.this, MusicDetail.class);
					// The extra key is built by IntentExtras, so MusicDetail must read it with the
					// same name, "url".
					intent.putExtra(IntentExtras.get("url"), row.getValue(R.string.K_URL));
					startActivity(intent);
				}
			}
		});
	}
	
	public void onDataError(Exception e, String type, Object arg) {
		// On failure the list is left without an adapter, and the user only sees the toast.
		MoroToast.makeText(R.string.error_try_again, Toast.LENGTH_LONG);
	}
}
