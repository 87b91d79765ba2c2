package musicservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the music web service that the app's settings (R.string.base, songurl, id and
 * browseapp) address: a small working server on this machine's loopback, on the JDK's HTTP server.
 * Everything it answers is computed from a folder:
 *
 *   GET /tracks?q=TEXT&limit=N the tracks whose title holds TEXT, in any case, at most N of them:
 *                              [{"id":"1","title":"...","artwork_url":"http://HOST/images/artwork.png"}]
 *   GET /tracks/ID/stream      the bytes of that track's file, with its Content-Length
 *   GET /apps/LIST             the apps listed in apps-LIST.txt, a line "id image" each:
 *                              [{"id":"...","image":"http://HOST/images/IMAGE"}]
 *   GET /images/NAME           a picture of the folder's images/
 *
 * A track is a file of the folder's songs/: its title is the file name without the extension and
 * its id its place in the sorted list of files, from 1.
 *
 * Run: java -cp target/classes musicservice.MusicService [port] [folder]
 */
public class MusicService {

	public static final String SAMPLE = "stubs/musicservice/sample";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		start(port, new File(args.length > 1 ? args[1] : SAMPLE));
		System.out.println("Music service on http://127.0.0.1:" + port + "/");
	}

	/**
	 * Serves folder on the loopback port. Answers null when the port is taken, as it is when the
	 * service already runs.
	 */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			return null;
		}
		server.createContext("/", exchange -> {
			try {
				answer(exchange, folder);
			} catch (RuntimeException e) {
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		File[] songs = new File(folder, "songs").listFiles();
		Arrays.sort(songs);
		if (path.length == 2 && path[1].equals("tracks")) {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
			int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(songs.length)));
			StringBuilder json = new StringBuilder("[");
			for (int i = 0; i < songs.length && limit > 0; i++) {
				String title = songs[i].getName().replaceFirst("\\.[^.]*$", "");
				if (title.toLowerCase(Locale.ROOT).contains(text)) {
					limit--;
					item(json, "id", String.valueOf(i + 1), "title", title, "artwork_url", host + "artwork.png");
				}
			}
			sendJson(exchange, json);
		} else if (path.length == 4 && path[1].equals("tracks") && path[3].equals("stream")) {
			int id = Integer.parseInt(path[2]);
			if (id < 1 || id > songs.length) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "audio/mpeg", Files.readAllBytes(songs[id - 1].toPath()));
			}
		} else if (path.length == 3 && path[1].equals("apps")) {
			File list = new File(folder, "apps-" + path[2] + ".txt");
			if (!list.isFile()) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			StringBuilder json = new StringBuilder("[");
			for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
				String[] app = line.trim().split("\\s+");
				if (app.length == 2) {
					item(json, "id", app[0], "image", host + app[1]);
				}
			}
			sendJson(exchange, json);
		} else if (path.length == 3 && path[1].equals("images") && new File(folder, "images/" + path[2]).isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, "images/" + path[2]).toPath()));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	/** Appends one JSON object of the given keys and values to the array in json. */
	private static void item(StringBuilder json, String... keysAndValues) {
		json.append(json.length() > 1 ? ",{" : "{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.append(i > 0 ? "," : "").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
		}
		json.append('}');
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	private static void sendJson(HttpExchange exchange, StringBuilder json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
