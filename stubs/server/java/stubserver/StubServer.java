/*
 * Stands in for the ticket servers that both front ends call (every *.example host in the code: the
 * bus client's api/faq.travel-service.example, the bus and train app's REST, :8080 gateway and https hosts).
 * Runs in-process on free ports of 127.0.0.1 and is reached only through the JVM's proxy settings:
 * plain http through http.proxyHost/Port (absolute request URIs), https through a CONNECT relay
 * (https.proxyHost/Port) to an HttpsServer whose key build/android.sh makes (target/stub-server.p12).
 * Its state lives in memory, loaded from stubs/server/data.json (one top-level section per area);
 * each area's handler class works out every reply from that state and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** Works out one reply: a String is sent as it is, a byte[] as a PNG, null gives 404, anything else goes out as JSON. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request as the handlers see it. */
	public static class Req {
		public String method, host, path, rest, body;
		public int port;
		public boolean https;
		public final Map<String, String> params = new HashMap<String, String>();

		/** query or form field, url-decoded (UTF-8); null when absent */
		public String p(String name) {
			return params.get(name);
		}

		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public JsonElement json() {
			return JsonParser.parseString(body);
		}
	}

	private static class Route {
		Pattern host;
		boolean withPort;
		String prefix;
		Handler handler;
	}

	public static final String PASS = "stubserver";
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static StubServer running;

	private final List<Route> routes = new ArrayList<Route>();
	private final List<Runnable> loaders = new ArrayList<Runnable>();
	private final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	private final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final Random random = new Random();
	private JsonObject state;
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket relay;

	/** Starts the server (or takes the running one), loads its state afresh from the data file and points the proxies at it. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			running = new StubServer();
			running.open();
			new ClientApi(running);
			new AccountApi(running);
			new BusApi(running);
			new TrainApi(running);
		}
		running.load();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(running.relay.getLocalPort()));
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		return running;
	}

	public static synchronized void stop() {
		if (running == null) {
			return;
		}
		running.http.stop(0);
		running.https.stop(0);
		try {
			running.relay.close();
		} catch (Exception e) {
		}
		for (String k : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" }) {
			System.clearProperty(k);
		}
		running = null;
	}

	/** Handler for requests to a host (regex on "host", or on "host:port" when it names a port) under a path prefix; the longest prefix wins. */
	public void route(String hostPattern, String pathPrefix, Handler handler) {
		Route r = new Route();
		r.host = Pattern.compile(hostPattern);
		r.withPort = hostPattern.contains(":");
		r.prefix = pathPrefix;
		r.handler = handler;
		int i = 0;
		while (i < routes.size() && routes.get(i).prefix.length() >= pathPrefix.length()) {
			i++;
		}
		routes.add(i, r);
	}

	/** Runs after each load of the data file (e.g. to turn seeds with relative dates into state). */
	public void onLoad(Runnable r) {
		loaders.add(r);
	}

	/** The live state of one area (a top-level section of the data file); tests may read and change it. */
	public synchronized JsonObject data(String section) {
		JsonObject o = state.getAsJsonObject(section);
		if (o == null) {
			state.add(section, o = new JsonObject());
		}
		return o;
	}

	/** Makes and keeps a 6-digit SMS code for a phone. */
	public String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		return code;
	}

	/** The last SMS code sent to a phone, as its owner reads it; null when none. */
	public String sms(String phone) {
		return sms.get(phone);
	}

	/** Whether "host/path" was called since the last start, and each time over https (tests check what the app sends in clear). */
	public boolean overHttps(String hostPath) {
		synchronized (calls) {
			boolean any = false;
			for (String c : calls) {
				if (c.endsWith("://" + hostPath)) {
					if (c.startsWith("http:")) {
						return false;
					}
					any = true;
				}
			}
			return any;
		}
	}

	public boolean checkSms(String phone, String code) {
		return code != null && code.equals(sms.get(phone));
	}

	/** The first object in the list whose key has the value (as text); null when none. */
	public static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (str(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An object's member as text; "" when absent or null. */
	public static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** One more than the largest number under key in the list. */
	public static long nextId(JsonArray list, String key) {
		long max = 0;
		for (JsonElement e : list) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
		}
		return max + 1;
	}

	/** Today plus days, as yyyy-MM-dd. */
	public static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	public static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	public static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	/** The file the state is loaded from; files the replies hand out are kept beside it. */
	static java.nio.file.Path dataFile() {
		return java.nio.file.Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"));
	}

	private void load() throws Exception {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile().toFile()), StandardCharsets.UTF_8)) {
			synchronized (this) {
				state = JsonParser.parseReader(in).getAsJsonObject();
				for (Runnable r : loaders) {
					r.run();
				}
			}
		}
		sms.clear();
		calls.clear();
	}

	private void open() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		http.createContext("/", this::serve);
		http.start();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/stub-server.p12")) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::serve);
		https.start();
		relay = new ServerSocket(0, 50, lo);
		daemon(() -> {
			while (!relay.isClosed()) {
				try {
					Socket c = relay.accept();
					daemon(() -> tunnel(c));
				} catch (Exception e) {
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		t.start();
	}

	/** Answers one CONNECT and pipes the bytes both ways to the HttpsServer. */
	private void tunnel(Socket c) {
		try (Socket client = c; Socket s = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while (head.indexOf("\r\n\r\n") < 0) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.append((char) b);
			}
			OutputStream out = client.getOutputStream();
			if (!head.toString().startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes());
				return;
			}
			// A real HTTP proxy opens the tunnel to the host:port named on the CONNECT line. This
			// relay ignores that target and always pipes to the local HttpsServer, which presents
			// the one key from target/stub-server.p12 for every host. serve() then takes the host
			// from the Host header of the request inside the tunnel.
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			out.flush();
			Thread back = new Thread(() -> pipe(s, client));
			back.setDaemon(true);
			back.start();
			pipe(client, s);
			back.join();
		} catch (Exception e) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (Exception e) {
		}
	}

	private void serve(HttpExchange ex) {
		try {
			Req r = new Req();
			URI uri = ex.getRequestURI();
			r.method = ex.getRequestMethod();
			r.https = ex instanceof com.sun.net.httpserver.HttpsExchange;
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			r.port = uri.getPort() > 0 ? uri.getPort() : r.https ? 443 : 80;
			if (uri.getHost() == null && host.contains(":")) {
				r.port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
				host = host.substring(0, host.indexOf(':'));
			}
			r.host = host;
			r.path = uri.getRawPath();
			calls.add((r.https ? "https://" : "http://") + r.host + r.path);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			r.body = b.toString("UTF-8");
			parse(r, uri.getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.contains("form-urlencoded")) {
				parse(r, r.body);
			}
			Object reply = null;
			synchronized (this) {
				for (Route rt : routes) {
					if (rt.host.matcher(rt.withPort ? r.host + ":" + r.port : r.host).matches() && r.path.startsWith(rt.prefix)) {
						r.rest = r.path.substring(rt.prefix.length());
						reply = rt.handler.handle(r);
						break;
					}
				}
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "no such call: " + r.host + ":" + r.port + r.path);
			} else if (reply instanceof byte[]) {
				send(ex, 200, "image/png", (byte[]) reply);
			} else if (reply instanceof String) {
				String s = (String) reply;
				send(ex, 200, s.startsWith("<") ? "text/html" : s.startsWith("{") || s.startsWith("[") ? "application/json" : "text/plain", s);
			} else {
				send(ex, 200, "application/json", GSON.toJson(reply));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		}
		ex.close();
	}

	private static void parse(Req r, String query) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			r.params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws Exception {
		send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
