/*
 * Starts a JDK HttpServer on a free local port to check HttpClient's POST. The echo handler
 * replies with the method, the Content-Type and the body, so a single string proves all three
 * arrived and that the non-ASCII text kept its UTF-8 form. The tests also check that no thread is
 * left running code of HttpClient's nested classes, and that posting to a port nobody listens on
 * gives null.
 */
package com.ixvorix.cn.pc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class HttpClientTest {

	@Test
	public void postsToServerAndGetsItsAnswer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back later through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = ("got " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
					+ " " + IOUtils.toString(exchange.getRequestBody(), "UTF-8")).getBytes("UTF-8");
			// The length is a byte count, not a character count, since each of 短信 takes several
			// bytes in UTF-8.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
			InputStream answer = HttpClient.postStringWithContentType(url, "<a>短信</a>", "UTF-8", "text/xml");
			assertEquals("got POST text/xml <a>短信</a>", IOUtils.toString(answer, "UTF-8"));
			assertFalse("the request's watchdog outlives it", watchdogStaysAlive());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Polls up to 50 times, 20 ms apart (about one second), for any thread with a stack frame from
	 * a class named HttpClient$…. It returns false as soon as none is left and true if one stays
	 * the whole time.
	 */
	private static boolean watchdogStaysAlive() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			boolean alive = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					alive |= frame.getClassName().startsWith(HttpClient.class.getName() + "$");
				}
			}
			if (!alive) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	@Test
	public void nullWhenNobodyAnswers() throws Exception {
		int port;
		// The port is taken and released at once, so nothing is listening on it when the post is
		// made.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertNull(HttpClient.postString("http://localhost:" + port + "/", "x", "UTF-8"));
	}
}
