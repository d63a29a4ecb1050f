/*
 * Holds one record as key-value strings; writes take the key text directly, while reads first
 * resolve a string resource to the key.
 */
package net.lordarel.models;

import java.io.Serializable;
import java.util.HashMap;

import net.lordarel.helpers.App;

public class DataRow implements Serializable {
	
	private HashMap<String, String> values = new HashMap<String, String>();
	
	
	
	public String getValue(int keyResId) {
		// Gives null when nothing was stored under the resolved key.
		return values.get(App.get().getString(keyResId));
	}
	
	public void setValue(String key, String value) {
		values.put(key, value);
	}
}
