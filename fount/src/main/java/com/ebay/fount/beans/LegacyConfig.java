/*
 * JSON bean holding a physical and a logical list of strings, written in that order, plus a source
 * string. Null properties are left out when writing, and unknown properties are skipped when
 * reading.
 */
package com.ebay.fount.beans;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({ "physical", "logical" })
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LegacyConfig {

	// Both lists are created once and never replaced. Callers fill them through the getters, which
	// return the live lists.
	private final List<String> physical = new ArrayList<String>();
	private final List<String> logical = new ArrayList<String>();
	private String source;

	public List<String> getPhysical() {
		return physical;
	}

	public List<String> getLogical() {
		return logical;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
