/*
 * Builds intent extra keys by putting the package name and a dot before the name, so "url" becomes
 * "<package>.url".
 */
package net.lordarel.constants;

import net.lordarel.helpers.App;
import net.lordarel.helpers.Strings;

public class IntentExtras {
	
	public static String get(String name) {
		return Strings.build(new String[] {App.get().getPackageName(), ".", name});
	}
}
