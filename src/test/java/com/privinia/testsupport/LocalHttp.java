package com.privinia.testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** A local HTTP server on a free port that zubu.server points at; it records the last request and answers {@link #reply}. */
public class LocalHttp implements AutoCloseable {

	private final HttpServer server;
	public volatile String method, path, query, contentType, body;
	public volatile String reply = "{}";

	public LocalHttp() throws IOException {
		// Port 0 lets the OS choose a free port; backlog 0 means the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			query = ex.getRequestURI().getRawQuery();
			contentType = ex.getRequestHeaders().getFirst("Content-Type");
			// Every request overwrites these fields, so they always describe the last request
			// only.
			body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			// The length is in bytes, not chars: each Chinese character in a reply takes 3 UTF-8
			// bytes.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		System.setProperty("zubu.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** The URL-decoded value of a query (or, when absent there, form body) parameter of the last request. */
	public String param(String name) {
		// The query is searched first, then the body; null sources are skipped.
		for (String src : new String[] { query, body }) {
			for (String kv : src == null ? new String[0] : src.split("&")) {
				// The '=' in the prefix stops a name from matching a longer one, such as DATA
				// against DATAX.
				if (kv.startsWith(name + "=")) {
					return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	/** Stops the server; zubu.server still points at its port, so later requests are refused. */
	public void stop() {
		server.stop(0);
	}

	@Override
	public void close() {
		stop();
		System.clearProperty("zubu.server");
	}

	/** Runs the main looper until done holds (the app's requests run on background threads); at most 5 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs for at most 500 × 10 ms ≈ 5 s, idling before each sleep so main-thread callbacks
		// run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// One last idle delivers a reply that arrived during the final sleep before the check is
		// made.
		ShadowLooper.idleMainLooper();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
