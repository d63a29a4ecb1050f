/*
 * Joins the given parts in order with nothing between them; a null part appends "null".
 */
package net.lordarel.helpers;

public class Strings {
	
	public static String build(String[] parts) {
		
		StringBuilder sb = new StringBuilder();
		
		for (String part : parts) {
			sb.append(part);
		}
		
		return sb.toString();
	}
}
