/*
 * Tests how FountClientImpl.getEntity turns HTTP statuses into results, using a plain HTTP server
 * that answers from a queue: error codes become exceptions carrying the code, 304 and 412 get
 * their own exceptions, and 202 is retried. The retry wait is lowered to 10 before each test and
 * set back to 2000 after, since FountClientConfig is a shared instance.
 */
package com.ebay.fount.fountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.fountclient.config.FountClientConfig;
import com.google.api.client.http.GenericUrl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * getEntity against a tiny server that answers the given statuses in turn.
 */
public class ServiceErrorsTest {

	/**
	 * Statuses answered in order; the last one is repeated for every further request.
	 */
	private final Deque<Integer> statuses = new ArrayDeque<Integer>();
	/**
	 * Counts requests so the tests can check how many tries were made.
	 */
	private int requests;
	private HttpServer server;
	private FountClientImpl client;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			requests++;
			// poll removes an entry only while more than one is left, so a lone 202 repeats
			// forever.
			int status = statuses.size() > 1 ? statuses.poll() : statuses.peek();
			byte[] body = status == 200 ? "{\"dscinfo\":{\"version\":7}}".getBytes() : new byte[0];
			// 304 is sent without a body, so its length is given as -1.
			exchange.sendResponseHeaders(status, status == 304 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		FountClientConfig.getInstance().setFountRestMaxRetryWait(10);
		// The client is used only for its request factory and getEntity; no identity folder is
		// given and configOnly is set.
		client = (FountClientImpl) FountClientTest.builder(null).configOnly(true).build();
	}

	@After
	public void stop() {
		server.stop(0);
		FountClientConfig.getInstance().setFountRestMaxRetryWait(2000);
	}

	/**
	 * Each call refills the queue, then sends one GET to /dsc through the client's own request
	 * factory, so headers, timeouts and retries match real calls.
	 */
	private DscResponse get(Integer... answers) throws Exception {
		statuses.clear();
		statuses.addAll(Arrays.asList(answers));
		GenericUrl url = new GenericUrl("http://localhost:" + server.getAddress().getPort() + "/dsc");
		return client.getEntity(client.httpClientHelper.getRequestFactory().buildGetRequest(url), DscResponse.class);
	}

	@Test
	public void errorStatusCarriesItsCode() throws Exception {
		try {
			get(503);
			fail();
		} catch (FountClientHttpResponseException e) {
			assertEquals(503, e.getStatusCode());
		}
	}

	@Test
	public void notModifiedAndPreconditionFailed() throws Exception {
		try {
			get(304);
			fail();
		} catch (NotModifiedException expected) {
		}
		try {
			get(412);
			fail();
		} catch (FountClientException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Code:412 ;Message: Precondition Failed ;Resolution: Requests to validate freshness"));
		}
	}

	@Test
	public void busyIsRetriedThenFails() throws Exception {
		try {
			get(202);
			fail();
		} catch (FountClientException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Code:202 ;Message: Fountcsvc is still busy after 3 retries"));
		}
		// Three requests in all before giving up, matching the count in the message.
		assertEquals(3, requests);
	}

	@Test
	public void busyThenReady() throws Exception {
		// Two 202 answers then a 200 give the body's version after three requests.
		assertEquals(7, get(202, 202, 200).dscinfo.getVersion());
		assertEquals(3, requests);
	}
}
