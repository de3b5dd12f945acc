package com.velvozo.ad;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The ad host cf.doublemax.net on this machine's port 80: src/test/resources/hosts points the name here. */
public class AdHost implements Closeable {

	/** "METHOD uri body" of each request seen. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdHost(int status, String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			byte[] bytes = body.getBytes(UTF_8);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			requests.add(request);
		});
		server.start();
	}

	/** Runs the main looper until done holds, five seconds at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
