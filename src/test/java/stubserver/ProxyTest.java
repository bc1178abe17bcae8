package stubserver;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both http clients of the app reach the stand-in server's http and https hosts through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

	@Test
	public void httpAndHttpsReachTheStubServer() throws Exception {
		StubServer.start().route("api.travel-service.example:20180|api.tripservice.example:443", "/probe", r -> r.host + r.path + " " + r.p("x"));
		String http = "http://api.travel-service.example:20180/probe?x=%E5%8D%97", https = "https://api.tripservice.example/probe?x=%E5%8C%97";
		for (String url : new String[] { http, https }) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = c.getInputStream()) {
				assertEquals(url, expect(url), new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			assertEquals(url, expect(url), new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
		}
	}

	private static String expect(String url) {
		return url.startsWith("https") ? "api.tripservice.example/probe 北" : "api.travel-service.example/probe 南";
	}
}
