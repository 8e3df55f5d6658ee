/*
 * Writes a Short status to JSON, reversing ControlStatusDeserializer. The values 1, 0 and -1
 * become the texts NORMAL, ON HOLD and WIRED OFF, null becomes JSON null, and any other value
 * stays a number.
 */
package com.ebay.fount.beans;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class ControlStatusSerializer extends JsonSerializer<Short> {
    @Override
    public Class<Short> handledType() {
        return short.class;
    }

    @Override
    public void serialize(Short value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonGenerationException {
        if (value == null) {
            jgen.writeNull();
        } else {
            switch (value) {
            case 1:
                jgen.writeString("NORMAL");
                break;
            case 0:
                jgen.writeString("ON HOLD");
                break;
            case -1:
                jgen.writeString("WIRED OFF");
                break;
            // A value with no label, such as 5, is written as the number 5, and the deserializer
            // reads it back as 5.
            default:
                jgen.writeNumber(value);
                break;
            }
        }
    }
}
