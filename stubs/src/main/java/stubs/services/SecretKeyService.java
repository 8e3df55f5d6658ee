// Stand-in for the remote secret-key service (not available outside the maker): answers
// /ws/spf/getSecretKey?channelName=&channelVersion= with the key of that channel and version from
// the key file (channel.version=Base64 key); version -1 is the newest.
package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

final class SecretKeyService implements HttpHandler {

	private static final String RESPONSE = "<ns2:SecretKeyHolder xmlns:ns2=\"http://www.ebay.com/marketplace/eSAMS/v1/services\" channelVersion=\"%d\">"
			+ "<secretKey><encodedSecretKey>%s</encodedSecretKey><algorithm>AES</algorithm></secretKey></ns2:SecretKeyHolder>";

	private final File keyFile;

	SecretKeyService(File keyFile) {
		this.keyFile = keyFile;
	}

	/**
	 * The key of the channel and version, read from the key file as it is now; the resolved
	 * version goes into the holder's first element. Null when there is none.
	 */
	String[] find(String channel, int version) throws IOException {
		Properties keys = new Properties();
		try (InputStream in = new FileInputStream(keyFile)) {
			keys.load(in);
		}
		if (version == -1) {
			for (String name : keys.stringPropertyNames()) {
				int dot = name.lastIndexOf('.');
				if (name.substring(0, dot).equals(channel)) {
					version = Math.max(version, Integer.parseInt(name.substring(dot + 1)));
				}
			}
		}
		String key = keys.getProperty(channel + "." + version);
		return key == null ? null : new String[] {String.valueOf(version), key};
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestHeaders().getFirst("X-EBAY-DELIVERABLE-IDENTITY") == null) {
			StubServices.send(exchange, 401, "text/plain", "deliverable identity required");
			return;
		}
		Map<String, String> query = StubServices.query(exchange);
		String channel = query.get("channelName");
		int version;
		try {
			version = Integer.parseInt(query.get("channelVersion"));
		} catch (NumberFormatException e) {
			StubServices.send(exchange, 400, "text/plain", "channelVersion must be a number");
			return;
		}
		String[] found = channel == null ? null : find(channel, version);
		if (found == null) {
			StubServices.send(exchange, 404, "text/plain", "no secret key for channel " + channel + " version " + version);
			return;
		}
		StubServices.send(exchange, 200, "application/xml", String.format(RESPONSE, Integer.parseInt(found[0]), found[1]));
	}
}
