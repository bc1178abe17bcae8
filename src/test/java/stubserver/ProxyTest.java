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
		StubServer.start().route("api.tripservice.example", "/probe", r -> "https " + r.https + " " + r.host + r.path);
		String http = "http://api.travel-service.example:20180/Index/Probe?x=%E5%8D%97", https = "https://api.tripservice.example/probe";
		for (String url : new String[] { http, https }) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = c.getInputStream()) {
				assertEquals(url, expect(url), new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			assertEquals(url, expect(url), new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
		}
	}

	private static String expect(String url) {
		return url.startsWith("https") ? "https true api.tripservice.example/probe" : "Index Probe 南";
	}
}
