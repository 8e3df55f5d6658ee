/*
 * Reads a status short from JSON that holds a number, null, or one of three names: ENABLED as 1,
 * PENDING as 0 and DISABLED as -1. StatusSerializer writes these names back for the same three
 * values.
 */
package com.ebay.fount.beans;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class StatusDeserializer extends JsonDeserializer<Short> {

	@Override
	public Short deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		JsonToken tokenType = jp.getCurrentToken();
		if (tokenType == JsonToken.VALUE_NUMBER_INT
				|| tokenType == JsonToken.VALUE_NUMBER_FLOAT) {
			return jp.getShortValue();
		}
		if (tokenType == JsonToken.VALUE_NULL) {
			return getNullValue();
		}
		String text = jp.getText();
		if ("ENABLED".equals(text))
			return (short) 1;
		if ("PENDING".equals(text))
			return (short) 0;
		if ("DISABLED".equals(text))
			return (short) -1;

		// Any other text fails as a mapping error, including lowercase names such as "enabled",
		// since the comparison is case-sensitive.
		throw ctxt.mappingException(short.class);
	}

}
