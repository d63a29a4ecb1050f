//  Stand-in for the app's backend: an HTTP server on localhost:58338 that serves the files of a folder
//  (stubs/www for the start command), and answers 404 for any other path.
package net.lordarel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class Backend {
	
	public static HttpServer start(final File root) throws IOException {
		
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 58338), 0);
		
		server.createContext("/", new HttpHandler() {
			
			public void handle(HttpExchange exchange) throws IOException {
				
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		
		return server;
	}
}
