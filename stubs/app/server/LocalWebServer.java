/*
 * Serves form posts on a loopback HTTP server at a free port. Each request body is parsed as
 * URL-encoded pairs, and the end of the path picks the reply: the stored version, per-model shot
 * counts, ad-ratio JSON or a logged device-stats entry, with 404 for any other path.
 */
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's web servers (version check, shot statistics and force-mute probe, ad
 * ratios, device stats) on this machine's loopback address. It answers only from what it is given
 * and what it is posted. Point the CameraState URL fields at url(field) to use it.
 */
public class LocalWebServer {
	final HttpServer server;
	String version = "";
	final List<String> adRatios = new ArrayList<>();
	final Map<List<String>, Integer> shots = new HashMap<>();
	public final List<Map<String, String>> deviceStats = Collections.synchronizedList(new ArrayList<>());

	public LocalWebServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The same path as the app's URL, on this server. */
	public String url(String appUrl) {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + URI.create(appUrl).getPath();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setVersion(String version) {
		this.version = version;
	}

	public synchronized void addAdRatio(String title, int korea, int thai) {
		adRatios.add("{\"title\":\"" + title + "\",\"korea_ratio\":\"" + korea + "\",\"thai_ratio\":\"" + thai + "\"}");
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1), URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1));
			}
		}
		String answer;
		if (path.endsWith("/sscam_version.php")) {
			answer = version;
		} else if (path.endsWith("/set_statistic.php")) {
			shots.merge(Arrays.asList(form.get("model_name"), form.get("model_company"), form.get("mode")), 1, Integer::sum);
			answer = "ok";
		} else if (path.endsWith("/get_statistic.php")) {
			Integer normal = shots.get(Arrays.asList(form.get("model_name"), form.get("model_company"), "normal_mute"));
			Integer forceMute = shots.get(Arrays.asList(form.get("model_name"), form.get("model_company"), "force_mute"));
			answer = normal == null && forceMute == null ? "nothing"
					: "{\"take_normal\":\"" + (normal == null ? 0 : normal) + "\",\"take_force_mute\":\"" + (forceMute == null ? 0 : forceMute) + "\"}";
		} else if (path.endsWith("/get_ad_datas.php")) {
			answer = "[" + String.join(",", adRatios) + "]";
		} else if (path.endsWith("/set_statics.php")) {
			deviceStats.add(form);
			answer = "ok";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
