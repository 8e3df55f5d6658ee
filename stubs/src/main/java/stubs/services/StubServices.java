// Stand-in for the two remote services the client talks to (not available outside the maker):
// the config service and the secret-key service, served over HTTPS on one port with the JDK's
// own server and the self-signed certificate in stub-keystore.p12.
package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StubServices {

	private static final Logger LOGGER = LoggerFactory.getLogger(StubServices.class);

	private static final char[] STORE_PASSWORD = "changeit".toCharArray();

	private StubServices() {
	}

	/**
	 * Usage: StubServices PORT [DSC_FILE [KEY_FILE]]; the files default to stubs/data/ under the
	 * working directory.
	 */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		File dscFile = new File(args.length > 1 ? args[1] : "stubs/data/dsc.json");
		File keyFile = new File(args.length > 2 ? args[2] : "stubs/data/secretkeys.properties");
		start(port, dscFile, keyFile);
		LOGGER.info("stub config and secret-key services listening on https port {}", port);
	}

	/**
	 * Starts both services on the port (0 picks a free one); the server's address tells the port.
	 */
	public static HttpsServer start(int port, File dscFile, File keyFile) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = StubServices.class.getResourceAsStream("/stub-keystore.p12")) {
			keyStore.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, STORE_PASSWORD);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		SecretKeyService keys = new SecretKeyService(keyFile);
		server.createContext("/svc/v1/config/version/current/dsc", new ConfigService(dscFile, keys));
		server.createContext("/ws/spf/getSecretKey", keys);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	/**
	 * The query parameters; a repeated one keeps its values joined by commas.
	 */
	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.merge(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
			}
		}
		return query;
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, status == 304 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (status != 304) {
				out.write(bytes);
			}
		}
	}
}
