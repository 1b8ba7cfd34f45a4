package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** Serves feeds and images from this machine by path, as application/octet-stream; 404 for others. */
final class FeedServer {
	/**
	 * A concurrent map, because the server's thread reads it while the test thread adds and
	 * removes files.
	 */
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	FeedServer() throws IOException {
		// Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// getPath drops any query string, and an absolute URI from a proxied request still
			// gives only its path.
			final byte[] body = files.get(exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 means no body is sent for a 404; for a 200 the exact length is given.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			// close ends the exchange; without it the client keeps waiting for the response to
			// complete.
			exchange.close();
		});
		server.start();
	}

	String url(final String path) {
		// The port is read from the started server, since it was chosen by the system.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Has every HTTP request of this JVM, but those to 127.0.0.1, go through this server. */
	void proxy(final boolean on) {
		if (on) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		} else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	void stop() {
		// Clearing the proxy first keeps later tests from sending requests to a server that is
		// gone.
		proxy(false);
		server.stop(0);
	}

	void put(final String path, final String text) {
		// getBytes uses the platform charset, which is enough for the ASCII feeds built here.
		files.put(path, text.getBytes());
	}

	static byte[] png(final int width, final int height) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is left black; only its width and height matter to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** An RSS feed in YouTube's form, with the namespaces it uses. */
	static String feed(final String channelAttributes, final String... items) {
		// The namespaces are declared so the media:, yt:, atom: and content: elements in items
		// parse; channelAttributes goes inside the channel start tag and must begin with a space.
		return "<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'"
			+ " xmlns:atom='http://www.w3.org/2005/Atom' xmlns:content='http://purl.org/rss/1.0/modules/content/'><channel"
			+ channelAttributes + "><title>Videos</title>" + String.join("", items) + "</channel></rss>";
	}

	/** A video item with its media group; a null date or thumbnail leaves that element out. */
	static String video(final String id, final String pubDate, final String thumb) {
		// The description is escaped, so it parses to <b>About id</b>; of the two media:content
		// elements, the tests expect the yt:format 5 http one as media_link, and every item has
		// the same upload time, 10:00 UTC.
		return "<item><title>" + id + "</title><link>http://www.youtube.com/watch?v=" + id + "</link>"
			+ (pubDate == null ? "" : "<pubDate>" + pubDate + "</pubDate>") + "<description>&lt;b&gt;About " + id
			+ "&lt;/b&gt;</description><media:group><media:content url='rtsp://r/" + id + "' yt:format='1'/>"
			+ "<media:content url='http://www.youtube.com/v/" + id + "' yt:format='5'/><media:description>More</media:description>"
			+ (thumb == null ? "" : "<media:thumbnail url='" + thumb + "'/>")
			+ "<yt:uploaded>2012-01-01T10:00:00.000Z</yt:uploaded></media:group></item>";
	}

	/** Runs RssService, as the system would, with the intent that asked for it. */
	static void runService(final Intent intent) {
		// The service is created and then given the intent with flags 0 and start id 1.
		Robolectric.buildService(RssService.class, intent).create().startCommand(0, 1);
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	static void await(final BooleanSupplier condition) throws InterruptedException {
		// The deadline is fixed once, and the failing assertTrue ends the wait with a test
		// failure.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Idling runs tasks posted to the main looper, which under Robolectric would not run
			// on their own while the test thread sleeps.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
