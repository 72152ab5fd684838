/*
 * Drives RequestRunnable directly on the test thread against a local HttpServer whose answer
 * echoes the request, so each assertion sees how method, query, header and body were sent. Every
 * request built here carries the data a=1 and b=2 and the header X-Test: yes. Parsing, success and
 * failure are all logged to one outcome list, in the order they happen. Method codes 1, 2 and 3
 * show up as POST, GET and PUT in the echoed answers.
 */
package com.jalvaren.sdk.logic;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * How one request is sent and answered, run on the test's thread against a server that echoes
 * what it got.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRunnableTest {

	private HttpServer server;
	private String base;
	/**
	 * Both parseResponse and the listener write here, so the list also shows that parsing comes
	 * before success.
	 */
	private final ArrayList<String> outcome = new ArrayList<String>();

	/** Answers with the status named by the path, and a body telling the method, query, header and body. */
	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			// A request with no query prints null for it, and a GET's empty body leaves a trailing
			// space, as the expected strings show.
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Test") + " " + body).getBytes();
			// The path's digits become the status: /404 answers 404.
			exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Request request(String url, int method) {
		Request request = new Request() {
			@Override
			protected Response parseResponse(String responseData) {
				outcome.add("parsed " + responseData);
				return new Response();
			}
		};
		request.url = url;
		request.method = method;
		request.data = new ArrayList<String>(Arrays.asList("a=1", "b=2"));
		request.header = Collections.singletonMap("X-Test", "yes");
		request.listener = new RequestListener() {
			@Override
			public void onSuccess(Request request, Response response) {
				outcome.add("success");
			}

			@Override
			public void onFailure(Request request, int errorCode, String text) {
				outcome.add("failure " + errorCode + " " + text);
			}
		};
		return request;
	}

	private void run(Request request) {
		// Calling run() instead of handing the task to a thread keeps the whole exchange on the
		// test thread, so outcome is complete when this returns.
		new RequestRunnable(new RequestTask(HttpUtil.getInstance(), RuntimeEnvironment.getApplication(), request)).run();
	}

	@Test
	public void getSendsTheDataAsQueryAndPostAndPutAsBody() {
		run(request(base + "/200", 2));
		run(request(base + "/200", 1));
		run(request(base + "/200", 3));
		// GET puts the joined data in the query, while POST and PUT send it as the body with no
		// query; the header arrives every time.
		assertEquals(Arrays.asList("parsed GET a=1&b=2 yes ", "success", "parsed POST null yes a=1&b=2", "success",
				"parsed PUT null yes a=1&b=2", "success"), outcome);
	}

	@Test
	public void statusesOtherThan200AreFailuresWithTheBodyOnlyFor401() {
		run(request(base + "/401", 2));
		run(request(base + "/404", 2));
		// 401 hands the body on as the failure text, but 404 hands on null, though the server sent
		// a body for both.
		assertEquals(Arrays.asList("failure 401 GET a=1&b=2 yes ", "failure 404 null"), outcome);
	}

	@Test
	public void failuresWithoutAnAnswerHaveTheirOwnCodes() {
		int port = server.getAddress().getPort();
		// With the server stopped the connection cannot be made, which is reported as code 3 with
		// no text and no parse.
		server.stop(0);
		run(request("http://127.0.0.1:" + port + "/200", 2));
		assertEquals(Arrays.asList("failure 3 null"), outcome);

		// An empty url fails at once, on the caller's thread.
		outcome.clear();
		HttpUtil.getInstance().sendRequest(RuntimeEnvironment.getApplication(), request("", 2));
		assertEquals(Arrays.asList("failure 4 null"), outcome);
	}
}
