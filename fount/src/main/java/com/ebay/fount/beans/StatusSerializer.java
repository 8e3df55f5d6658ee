/*
 * Writes a status short as ENABLED, PENDING or DISABLED for 1, 0 and -1. Any other value is
 * written as a plain number. StatusDeserializer reads both forms back.
 */
package com.ebay.fount.beans;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class StatusSerializer extends JsonSerializer<Short> {

	@Override
	public Class<Short> handledType() {
		return Short.TYPE;

	}

	@Override
	public void serialize(Short value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonGenerationException {
		if (value == null) {
			jgen.writeNull();
		} else {
			switch (value) {
			case 1:
				jgen.writeString("ENABLED");
				break;
			case 0:
				jgen.writeString("PENDING");
				break;
			case -1:
				jgen.writeString("DISABLED");
				break;
			default:
				// For example, 5 is written as the number 5, and the deserializer reads it back as
				// 5.
				jgen.writeNumber(value.shortValue());
				break;
			}
		}
	}

}
