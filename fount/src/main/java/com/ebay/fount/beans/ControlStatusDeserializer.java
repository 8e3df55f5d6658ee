/*
 * Reads a status from JSON as a Short. Integer and float tokens are read as numbers through the
 * parser, and JSON null gives the deserializer's null value. The texts NORMAL, ON HOLD and WIRED
 * OFF map to 1, 0 and -1.
 */
package com.ebay.fount.beans;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class ControlStatusDeserializer extends JsonDeserializer<Short> {

    @Override
    public Short deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonToken t = jp.getCurrentToken();
        // A float token also goes through getShortValue, so the parser decides how any fraction is
        // narrowed.
        if (t == JsonToken.VALUE_NUMBER_INT || t == JsonToken.VALUE_NUMBER_FLOAT) {
            return jp.getShortValue();
        } else if (t == JsonToken.VALUE_NULL) {
            return getNullValue();
        }
        // Any other token is matched by its text, exactly and case-sensitively, so "normal" or
        // true matches nothing.
        String token = jp.getText();
        if ("NORMAL".equals(token)) {
            return 1;
        } else if ("ON HOLD".equals(token)) {
            return 0;
        } else if ("WIRED OFF".equals(token)) {
            return -1;
        }
        // Unmatched text, such as "PAUSED", fails the mapping instead of falling back to a
        // default.
        throw ctxt.mappingException(Short.class);
    }
}
