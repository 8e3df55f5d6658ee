package com.ebay.fount.beans;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body of the current DSC answer: version info, the datasource entries keyed by physical name,
 * the physical to logical host mappings and the tnsnames entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DscResponse {
	/**
	 * Jackson sets these public fields directly. A key absent from the JSON leaves its field null.
	 */
	public DscVersion dscinfo;
	public Map<String, DsImportEntry> dsimports;
	public Map<String, List<String>> hostmappings;
	public HateoasLink[] links;
	public Map<String, DscResponseTnsnames> tnsnames;
}
