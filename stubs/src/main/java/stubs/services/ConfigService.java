// Stand-in for the remote config service (not available outside the maker): answers
// /svc/v1/config/version/current/dsc from the DSC data file, re-read when it changes on disk.
package stubs.services;

import com.ebay.fount.beans.DsImportEntry;
import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.beans.DscResponseTnsnames;
import com.ebay.fount.beans.DscVersion;
import com.ebay.fount.beans.FountEtag;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.codehaus.jackson.map.ObjectMapper;

final class ConfigService implements HttpHandler {

	private static final String[] REQUIRED = {"dbenv", "deplslot", "dnsregion", "pool", "host", "logicalhostnames"};
	private static final String[] IDENTITY_HEADERS = {"x-ebay-deliverable-identity", "x-ebay-fount-client-identifier", "authorization"};

	private final ObjectMapper mapper = new ObjectMapper();
	private final File dscFile;
	private final SecretKeyService keys;
	private DscResponse dsc;
	private long dscStamp;

	ConfigService(File dscFile, SecretKeyService keys) {
		this.dscFile = dscFile;
		this.keys = keys;
	}

	private synchronized DscResponse currentDsc() throws IOException {
		long stamp = dscFile.lastModified() ^ dscFile.length();
		if (dsc == null || stamp != dscStamp) {
			dsc = mapper.readValue(dscFile, DscResponse.class);
			dscStamp = stamp;
		}
		return dsc;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			answer(exchange);
		} catch (Exception e) {
			StubServices.send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private void answer(HttpExchange exchange) throws Exception {
		Map<String, String> query = StubServices.query(exchange);
		Headers headers = exchange.getRequestHeaders();
		for (String name : REQUIRED) {
			if (query.get(name) == null || query.get(name).isEmpty()) {
				StubServices.send(exchange, 400, "text/plain", "missing parameter " + name);
				return;
			}
		}
		boolean configOnly = "true".equals(query.get("configOnly"));
		boolean plaintext = "true".equals(query.get("plaintextPasswords"));
		if (!configOnly && Arrays.stream(IDENTITY_HEADERS).noneMatch(h -> headers.getFirst(h) != null)) {
			StubServices.send(exchange, 401, "text/plain", "an identity header is needed unless configOnly=true");
			return;
		}
		if (plaintext && headers.getFirst("x-ebay-fount-client-identifier") == null) {
			StubServices.send(exchange, 401, "text/plain", "plaintextPasswords needs the trust fabric identity");
			return;
		}

		DscResponse source = currentDsc();
		String eTag = new FountEtag(source.dscinfo.getVersion(), 0, 0, 0, 0, 0, query.get("host"), new int[] {0}, source.dscinfo.getDigest()).toString();
		String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(source.dscinfo.getLastModifiedDate().toInstant().atOffset(ZoneOffset.UTC));
		String ifNoneMatch = headers.getFirst("If-None-Match");
		String ifModifiedSince = headers.getFirst("If-Modified-Since");
		if ((ifNoneMatch == null) != (ifModifiedSince == null)) {
			StubServices.send(exchange, 412, "text/plain", "send both If-None-Match and If-Modified-Since, or neither");
			return;
		}
		exchange.getResponseHeaders().set("ETag", eTag);
		exchange.getResponseHeaders().set("Last-Modified", lastModified);
		if (eTag.equals(ifNoneMatch) && lastModified.equals(ifModifiedSince)) {
			StubServices.send(exchange, 304, "text/plain", "");
			return;
		}

		DscResponse answer = new DscResponse();
		answer.dscinfo = mapper.readValue(mapper.writeValueAsString(source.dscinfo), DscVersion.class);
		answer.dscinfo.setDbenv(query.get("dbenv"));
		answer.dscinfo.setDeplslot(query.get("deplslot"));
		answer.dscinfo.setDnsregion(query.get("dnsregion"));
		answer.dscinfo.setPool(query.get("pool"));
		answer.dscinfo.setHwtype(query.get("hwtype"));
		answer.dscinfo.setHost(query.get("host"));
		answer.dsimports = new LinkedHashMap<String, DsImportEntry>();
		answer.hostmappings = new LinkedHashMap<String, List<String>>();
		answer.tnsnames = new LinkedHashMap<String, DscResponseTnsnames>();
		for (String logical : query.get("logicalhostnames").split(",")) {
			String physical = logical;
			for (Map.Entry<String, List<String>> mapping : source.hostmappings.entrySet()) {
				if (mapping.getValue().contains(logical)) {
					physical = mapping.getKey();
					break;
				}
			}
			DsImportEntry entry = source.dsimports.get(physical);
			if (entry == null) {
				continue;
			}
			entry = entry.clone();
			if (configOnly) {
				// the field stays, its value is left out
				entry.setPassword("");
			} else if (plaintext) {
				entry.setPassword(decrypt(entry.getPassword()));
			}
			answer.dsimports.put(physical, entry);
			if (source.hostmappings.containsKey(physical)) {
				answer.hostmappings.put(physical, source.hostmappings.get(physical));
			}
			if (source.tnsnames.containsKey(physical)) {
				answer.tnsnames.put(physical, source.tnsnames.get(physical));
			}
		}
		StubServices.send(exchange, 200, "application/json", mapper.writeValueAsString(answer));
	}

	/**
	 * Decrypts {{KP}}TEXT (newest default key, salt KP) and {{KP.NUGGET.VERSION.SALT}}TEXT;
	 * other text is returned as it is.
	 */
	private String decrypt(String password) throws Exception {
		int end = password == null ? -1 : password.indexOf("}}");
		if (end < 0 || !password.startsWith("{{")) {
			return password;
		}
		String[] provider = password.substring(2, end).split("\\.");
		boolean keyed = provider.length == 4;
		String[] key = keys.find(keyed ? "site.fount." + provider[1] + ".secretkey" : "site.fount.default.secretkey",
				keyed ? Integer.parseInt(provider[2]) : -1);
		byte[] iv = Arrays.copyOf(((keyed ? provider[3] : provider[0]) + "DscCryptorPaddingSuffix").getBytes(StandardCharsets.US_ASCII), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key[1]), "AES"), new IvParameterSpec(iv));
		return new String(cipher.doFinal(Base64.getDecoder().decode(password.substring(end + 2))), StandardCharsets.US_ASCII);
	}
}
