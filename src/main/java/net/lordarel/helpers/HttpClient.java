/*
 * Performs a blocking HTTP GET and returns the response body as a UTF-8 string. Only status 200
 * counts as success; every other status becomes an IOException. The connection is always closed in
 * the finally block, so callers have nothing to clean up.
 */
package net.lordarel.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {
	
	private static HttpClient instance = new HttpClient();
	
	
	
	public static HttpClient get() {
		return instance;
	}
	
	
	
	public String makeHttpGetRequestGetString(String url) throws IOException {
		
		// openConnection does not send the request yet; getResponseCode below sends it.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		
		try {
			// Any status other than 200 fails, including 204 and 201; a 404 gives a message like
			// "HTTP 404 for " followed by the url.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(Strings.build(new String[] {"HTTP ", String.valueOf(c.getResponseCode()), " for ", url}));
			}
			
			InputStream is = c.getInputStream();
			// The "\A" delimiter makes the scanner return the whole body as one token.
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			// An empty body gives "" instead of the NoSuchElementException that next() would
			// throw.
			String body = scanner.hasNext() ? scanner.next() : "";
			is.close();
			
			return body;
		}
		finally {
			c.disconnect();
		}
	}
}
