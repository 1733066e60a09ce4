/*
 * Stand-in for the app's song server (http://downloads.example/songs/NAME.mp3), which can't be had here.
 * It serves the files of a folder at /songs/NAME, with their length, and answers 404 for a file that
 * isn't there, on 127.0.0.1. Run it with: java stubs/SongServer.java <folder> <port>
 * The app reaches it through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SongServer {

	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/songs/", exchange -> {
			File song = new File(folder, exchange.getRequestURI().getPath().substring("/songs/".length()));
			if (!song.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, song.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(song.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/songs/");
	}
}
