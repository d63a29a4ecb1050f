/*
 * Turns an HTTP response body that is a JSON array of objects into a list of DataRow. Each feed
 * model only passes its url to this constructor, which fetches and parses in one step. The
 * constructor blocks on the network, so it has to run off the main thread.
 */
package net.lordarel.framework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import net.lordarel.helpers.HttpClient;
import net.lordarel.models.DataRow;

/**
 * A feed: the JSON array of objects at the url, one DataRow an object.
 */
public abstract class AbstractDataRowModel implements Serializable {
	
	/**
	 * Filled once by the constructor; getData exposes this same list.
	 */
	private ArrayList<DataRow> data = new ArrayList<DataRow>();
	
	
	
	public AbstractDataRowModel(String url) throws Exception {
		
		// Throws on a non-200 response, on a body that is not a JSON array (an empty body
		// included), or on network failure.
		JSONArray rows = new JSONArray(HttpClient.get().makeHttpGetRequestGetString(url));
		
		for (int i = 0; i < rows.length(); i++) {
			
			// Throws when any element is not an object, so one bad element fails the whole feed.
			JSONObject row = rows.getJSONObject(i);
			DataRow dataRow = new DataRow();
			
			Iterator<String> keys = row.keys();
			
			while (keys.hasNext()) {
				String key = keys.next();
				// Every value is stored as a string, so a number 5 becomes "5", and a nested
				// object or array becomes its JSON text.
				dataRow.setValue(key, row.getString(key));
			}
			
			// Rows keep the array's order, so row i of data is element i of the feed.
			data.add(dataRow);
		}
	}
	
	public ArrayList<DataRow> getData() {
		// Returns the live list, so changes made by a caller are seen by everyone who holds this
		// model.
		return data;
	}
	
	//  True when an empty feed is still an answer
	public boolean isDataReadyForced() {
		return false;
	}
}
