/*
 * Stand-in for the app maker's fuel-price server, which can't be had here. It serves the three
 * calls of FuelFragment and SearchcloseFragment from a data file of made-up marinas
 * (marinas.csv beside this file): the regions, one region's marinas a page at a time, and the
 * marinas within a radius of a position. The app reaches it through the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT), which keeps the app's own URLs.
 *
 * Run: java -cp target/classes fuelserver.FuelPriceServer PORT [stubs/fuelserver/marinas.csv]
 */
package fuelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FuelPriceServer {

	private static final double EARTH_RADIUS_MILES = 3958.8;

	/** One row of the data file: id,marina_name,region,gas,diesel,phone,website,latitude,longitude,state */
	private final List<String[]> marinas = new ArrayList<String[]>();

	public FuelPriceServer(Path data) throws IOException {
		List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.trim().isEmpty()) {
				marinas.add(line.split(","));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/fuelserver/marinas.csv");
		HttpServer server = new FuelPriceServer(data).start(Integer.parseInt(args[0]));
		System.out.println("Fuel-price stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Listens on this machine only; port 0 takes a free one. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body;
		if (path.equals("/~app/api/masternetwork/regions.json")) {
			body = regions();
		} else if (path.equals("/~app/api/masternetwork/marinas.json")) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			body = marinas(parse(form));
		} else if (path.equals("/~marinaapi/api/masternetwork/marinaslatlong")) {
			body = nearby(parse(exchange.getRequestURI().getRawQuery()));
		} else {
			body = null;
		}
		byte[] bytes = (body == null ? "{\"success\":false}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String regions() {
		Set<String> regions = new LinkedHashSet<String>();
		for (String[] marina : marinas) {
			regions.add(marina[2]);
		}
		List<String> items = new ArrayList<String>();
		for (String region : regions) {
			items.add("{\"region\":" + quote(region) + "}");
		}
		return "{\"success\":true,\"count\":" + items.size() + ",\"data\":[" + String.join(",", items) + "]}";
	}

	/** The marinas of the region named by "search", page "page" of "limit" marinas. */
	String marinas(Map<String, String> params) {
		int limit = Integer.parseInt(params.getOrDefault("limit", "250"));
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] marina : marinas) {
			if (marina[2].equals(params.get("search"))) {
				found.add(marina);
			}
		}
		int from = Math.min(found.size(), (page - 1) * limit);
		List<String> items = new ArrayList<String>();
		for (String[] marina : found.subList(from, Math.min(found.size(), from + limit))) {
			items.add("{\"id\":" + marina[0] + "," + details(marina) + "}");
		}
		return "{\"success\":true,\"pageno\":" + page + ",\"result\":" + items.size() + ",\"data\":["
				+ String.join(",", items) + "]}";
	}

	/** The marinas within "radius" statute miles of "lat", "lng". */
	String nearby(Map<String, String> params) {
		double lat = Double.parseDouble(params.get("lat"));
		double lng = Double.parseDouble(params.get("lng"));
		double radius = Double.parseDouble(params.get("radius"));
		List<String> items = new ArrayList<String>();
		for (String[] marina : marinas) {
			if (miles(lat, lng, Double.parseDouble(marina[7]), Double.parseDouble(marina[8])) <= radius) {
				items.add("{" + details(marina) + ",\"latitude\":" + marina[7] + ",\"longitude\":" + marina[8]
						+ ",\"state\":" + quote(marina[9]) + "}");
			}
		}
		return "{\"success\":true,\"data\":[" + String.join(",", items) + "]}";
	}

	private static String details(String[] marina) {
		return "\"marina_name\":" + quote(marina[1]) + ",\"gas\":" + quote(marina[3]) + ",\"diesel\":"
				+ quote(marina[4]) + ",\"phone\":" + quote(marina[5]) + ",\"website\":" + quote(marina[6]);
	}

	/** Great-circle distance in statute miles. */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
	}

	/** Fields of a form body or query string; empty pairs (Volley ends its body with "&") are skipped. */
	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
