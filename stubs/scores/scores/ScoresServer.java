/*
 * Stand-in for the game's scores server (a game's server is not rebuilt here): a small HTTP
 * server on 127.0.0.1, written from the game's callers (Network, SaveScore, GetRanking,
 * HighscoreContentLayer, ResponseListener), that keeps the scores in memory. It takes the
 * form-encoded POST fields op, phone, name, mode and score: op 1 stores the player's score for the
 * mode (keyed by phone, with the latest name; a later score replaces it, a 0 too), op 2 answers
 * the ranking, op 3 does both. The answer is JSON {"code":"OK","data1":[{position,name,score}..],
 * "data2":[{position,score}]}: data1 the top entries of the mode by score, data2 the player's own
 * position when the player has a score above 0. A request it can't serve gets code "ERROR".
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ScoresServer {
	/** System property the game reads its scores endpoint from. */
	public static final String URL_PROPERTY = "one.scores.url";
	public static final String PATH = "/stats/one_stats.php";
	/** How many entries the ranking lists. */
	public static final int TOP = 10;

	private final HttpServer server;
	/** mode → phone → [name, score], in the order the players first sent a score. */
	private final Map<Integer, Map<String, Object[]>> scores = new HashMap<>();

	/** The server that start() runs. */
	private static ScoresServer running;

	/**
	 * Starts a server on a free port of 127.0.0.1 and points the game at it, unless the game is
	 * already pointed somewhere; after stop() it starts again on the same port.
	 */
	public static synchronized void start() throws IOException {
		if (running == null && System.getProperty(URL_PROPERTY) == null) {
			running = new ScoresServer(0);
			System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + running.getPort() + PATH);
		} else if (running != null && running.stopped) {
			running = new ScoresServer(running.getPort());
		}
	}

	/** Stops the server that start() runs, as when the scores server is down. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running.stopped = true;
		}
	}

	private boolean stopped;
	private final int port;

	public ScoresServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = server.getAddress().getPort();
		server.createContext(PATH, this::handle);
		server.start();
	}

	public int getPort() {
		return port;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try (InputStream in = exchange.getRequestBody()) {
			answer = answer(form(new String(in.readAllBytes(), StandardCharsets.UTF_8))).toJSONString();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	@SuppressWarnings("unchecked")
	synchronized JSONObject answer(Map<String, String> fields) {
		JSONObject answer = new JSONObject();
		String op = fields.get("op");
		String phone = fields.get("phone");
		int mode;
		try {
			mode = Integer.parseInt(fields.get("mode"));
			if (phone == null || !("1".equals(op) || "2".equals(op) || "3".equals(op))) {
				throw new IllegalArgumentException("op and phone are required");
			}
			if (!"2".equals(op)) {
				int score = Integer.parseInt(fields.get("score"));
				String name = fields.getOrDefault("name", "");
				scores.computeIfAbsent(mode, m -> new LinkedHashMap<>()).put(phone, new Object[] { name, score });
			}
		} catch (RuntimeException e) {
			answer.put("code", "ERROR");
			answer.put("errorMsg", "bad request: " + e.getMessage());
			return answer;
		}
		answer.put("code", "OK");
		if (!"1".equals(op)) {
			List<Map.Entry<String, Object[]>> ranked = new ArrayList<>();
			for (Map.Entry<String, Object[]> entry : scores.getOrDefault(mode, new HashMap<>()).entrySet()) {
				if ((Integer) entry.getValue()[1] > 0) {
					ranked.add(entry);
				}
			}
			ranked.sort((a, b) -> (Integer) b.getValue()[1] - (Integer) a.getValue()[1]);
			JSONArray data1 = new JSONArray();
			JSONArray data2 = new JSONArray();
			for (int i = 0; i < ranked.size(); i++) {
				Object[] value = ranked.get(i).getValue();
				if (i < TOP) {
					JSONObject row = new JSONObject();
					row.put("position", i + 1);
					row.put("name", value[0]);
					row.put("score", value[1]);
					data1.add(row);
				}
				if (ranked.get(i).getKey().equals(phone)) {
					JSONObject self = new JSONObject();
					self.put("position", i + 1);
					self.put("score", value[1]);
					data2.add(self);
				}
			}
			answer.put("data1", data1);
			answer.put("data2", data2);
		}
		return answer;
	}
}
