/*
 * Checks the JSON forms of the bean package with a plain Jackson ObjectMapper: the status and
 * control label serializers in both directions, the etag text format, the date format of
 * DscAppEnv, reading DSC answers that carry unknown fields, LegacyConfig output and RegExFilter
 * matching. Each test builds its input inline and compares exact strings or values, so a change to
 * any wire format shows up here.
 */
package com.ebay.fount.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.junit.Test;

public class BeansJsonTest {

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Two Short fields wired to the status and control serializer pairs, so both label tables are
	 * checked through one mapper call.
	 */
	public static class Statuses {
		@JsonSerialize(using = StatusSerializer.class)
		@JsonDeserialize(using = StatusDeserializer.class)
		public Short status;
		@JsonSerialize(using = ControlStatusSerializer.class)
		@JsonDeserialize(using = ControlStatusDeserializer.class)
		public Short control;
	}

	/**
	 * Casts to short so the tests can pass int literals such as -1.
	 */
	private Statuses statuses(int status, int control) {
		Statuses s = new Statuses();
		s.status = (short) status;
		s.control = (short) control;
		return s;
	}

	@Test
	public void statusLabelsBothWays() throws Exception {
		// Known codes become labels: status 1 is ENABLED and control 0 is ON HOLD, while -1 maps
		// to DISABLED for status and WIRED OFF for control.
		assertEquals("{\"status\":\"ENABLED\",\"control\":\"ON HOLD\"}", mapper.writeValueAsString(statuses(1, 0)));
		assertEquals("{\"status\":\"DISABLED\",\"control\":\"WIRED OFF\"}", mapper.writeValueAsString(statuses(-1, -1)));
		// Codes with no label, such as 5 and 7, are written as plain numbers instead of failing.
		assertEquals("{\"status\":5,\"control\":7}", mapper.writeValueAsString(statuses(5, 7)));

		// Reading goes the other way: PENDING reads as 0 and NORMAL as 1, and numbers are taken as
		// they are.
		Statuses read = mapper.readValue("{\"status\":\"PENDING\",\"control\":\"NORMAL\"}", Statuses.class);
		assertEquals(Short.valueOf((short) 0), read.status);
		assertEquals(Short.valueOf((short) 1), read.control);
		read = mapper.readValue("{\"status\":5,\"control\":7}", Statuses.class);
		assertEquals(Short.valueOf((short) 5), read.status);
		assertEquals(Short.valueOf((short) 7), read.control);
	}

	@Test
	public void unknownStatusLabelsFail() throws Exception {
		// Labels must match exactly, so lower case, or an underscore in place of the space, is a
		// mapping error.
		for (String json : new String[] {"{\"status\":\"enabled\"}", "{\"control\":\"ON_HOLD\"}"}) {
			try {
				mapper.readValue(json, Statuses.class);
				fail(json);
			} catch (JsonMappingException expected) {
			}
		}
	}

	@Test
	public void etagParseAndBuild() {
		// The quoted full form has nine colon-separated fields: version, db env id, three further
		// ids, hardware type id, host name, comma-separated app env ids and digest.
		FountEtag full = new FountEtag("\"3:1:2:4:5:6:host:7,8:abc\"");
		assertEquals(3, full.getVersion());
		assertEquals(1, full.getDbEnvId());
		assertEquals(6, full.getHwTypeId());
		assertEquals("host", full.getHostName());
		assertArrayEquals(new int[] {7, 8}, full.getAppEnvIds());
		assertEquals("abc", full.getDscDigest());

		// An unquoted two-field tag is accepted; the missing ids default to 0 and the host to
		// null.
		FountEtag shortTag = new FountEtag("12:3");
		assertEquals(12, shortTag.getVersion());
		assertEquals(3, shortTag.getDbEnvId());
		assertEquals(0, shortTag.getPoolId());
		assertNull(shortTag.getHostName());

		try {
			// A non-numeric version is refused with IllegalArgumentException.
			new FountEtag("\"v1:x\"");
			fail();
		} catch (IllegalArgumentException expected) {
		}

		FountEtag built = new FountEtag(9, 1, 2, 3, 4, 5, "h", new int[] {10, 11}, "d1");
		// toString wraps the fields in quotes, and that text parses back to an equal etag, also
		// with an empty app env id list.
		assertEquals("\"9:1:2:3:4:5:h:10,11:d1\"", built.toString());
		assertEquals(built, new FountEtag(built.toString()));
		FountEtag noIds = new FountEtag(9, 1, 2, 3, 4, 5, "h", new int[0], "d1");
		assertEquals(noIds, new FountEtag(noIds.toString()));
	}

	@Test
	public void appEnvCreationDateRoundTrips() throws Exception {
		// The value has a .123 millisecond part, so the round trip checks that milliseconds
		// survive.
		Date created = new Date(1765500000123L);
		DscAppEnv env = new DscAppEnv(1, 2, 3, 4, 5, 6, "host1", "c", created);
		String json = mapper.writeValueAsString(env);
		// DateSerializer writes UTC with a +0000 offset, and reading that text back gives the same
		// instant, so the whole bean compares equal.
		assertTrue(json, json.contains("\"creationDate\":\"2025-12-12T00:40:00.123+0000\""));
		DscAppEnv read = mapper.readValue(json, DscAppEnv.class);
		assertEquals(created, read.getCreationDate());
		assertEquals(env, read);
	}

	@Test
	public void dscResponsesReadFromJson() throws Exception {
		// The dscinfo object carries an extra field that must be ignored, and a checksum above the
		// int range.
		DscResponse response = mapper.readValue("{\"dscinfo\":{\"version\":41,\"digest\":\"d41\",\"checksum\":9000000000,"
				+ "\"lastModifiedDate\":1765500000000,\"dbenv\":\"staging\",\"extra\":1},"
				+ "\"dsimports\":{\"ACCOUNTDB1\":{\"url\":\"jdbc:x\",\"user\":\"u\",\"password\":\"p\",\"maxPoolSize\":20}},"
				+ "\"hostmappings\":{\"ACCOUNTDB1\":[\"ACCOUNTDB\",\"ACCOUNTDB1\"]},"
				+ "\"links\":[{\"rel\":\"self\",\"href\":\"/x\"}],"
				+ "\"tnsnames\":{\"ACCOUNTDB1\":{\"win\":\"w\",\"unix\":\"u\"}}}", DscResponse.class);
		assertEquals(41, response.dscinfo.getVersion());
		assertEquals(9000000000L, response.dscinfo.getChecksum());
		assertEquals(new Date(1765500000000L), response.dscinfo.getLastModifiedDate());
		assertEquals("staging", response.dscinfo.getDbenv());
		assertEquals(20, response.dsimports.get("ACCOUNTDB1").getMaxPoolSize());
		assertEquals("p", response.dsimports.get("ACCOUNTDB1").getPassword());
		// The getter returns the real password while toString hides it.
		assertTrue(response.dsimports.get("ACCOUNTDB1").toString().contains(", password=<redacted>, "));
		assertEquals("ACCOUNTDB", response.hostmappings.get("ACCOUNTDB1").get(0));
		assertEquals("self", response.links[0].rel);
		assertEquals("u", response.tnsnames.get("ACCOUNTDB1").getUnix());

		// Rows may leave fields out; the second row has no digest.
		DscAllVersionsResponse versions = mapper.readValue("{\"rows\":[{\"version\":1,\"digest\":\"a\"},{\"version\":2}],"
				+ "\"available\":5,\"returned\":2,\"position\":0}", DscAllVersionsResponse.class);
		assertEquals(2, versions.rows.size());
		assertEquals("a", versions.rows.get(0).getDigest());
		assertEquals(2, versions.rows.get(1).getVersion());
		assertEquals(5, versions.available);
	}

	@Test
	public void legacyConfigLeavesOutNullSource() throws Exception {
		// The unknown other field is dropped, and the output holds only physical and logical, in
		// that order.
		LegacyConfig config = mapper.readValue("{\"logical\":[\"L\"],\"physical\":[\"P\"],\"other\":1}", LegacyConfig.class);
		assertEquals("{\"physical\":[\"P\"],\"logical\":[\"L\"]}", mapper.writeValueAsString(config));
	}

	@Test
	public void regExFilterMatchesWholeInputContainsAnyPart() {
		// Matching ignores case: matches needs the whole input to fit the pattern, while contains
		// needs only some part of it.
		RegExFilter filter = new RegExFilter("db[0-9]+");
		assertTrue(filter.matches("DB12"));
		assertFalse(filter.matches("CORE_DB12"));
		assertTrue(filter.contains("CORE_DB12"));
		assertFalse(filter.contains("CORE_DBX"));
	}
}
