/*
 * Wraps one lazily created Jackson ObjectMapper reached through get(). All three methods delegate
 * to that mapper and turn any exception into a ParseError carrying the exception's text, so
 * callers handle a single checked type.
 */
package com.belvovan.library.app.parser;

import com.belvovan.library.app.exception.ParseError;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * IJSONParser on one shared Jackson mapper. Every failure, null input included, is a ParseError.
 */
public class JacksonParser implements IJSONParser {

    private static JacksonParser instance;
    private final ObjectMapper mapper = new ObjectMapper();

    private JacksonParser() {
    }

    public static JacksonParser get() {
        if (instance == null) {
            instance = new JacksonParser();
        }
        return instance;
    }

    @Override
    public <T> T toObject(String content, Class<T> to) throws ParseError {
        try {
            return mapper.readValue(content, to);
        } catch (Exception e) {
            // String.valueOf keeps the exception's class name and message in the ParseError text.
            throw new ParseError(String.valueOf(e));
        }
    }

    @Override
    public String toJson(Object from) throws ParseError {
        try {
            return mapper.writeValueAsString(from);
        } catch (Exception e) {
            throw new ParseError(String.valueOf(e));
        }
    }

    /**
     * Serves generic targets such as a list of DTOs, whose element type a Class cannot carry but a
     * TypeReference can.
     */
    public <T> T toList(String content, TypeReference<T> type) throws ParseError {
        try {
            return mapper.<T>readValue(content, type);
        } catch (Exception e) {
            throw new ParseError(String.valueOf(e));
        }
    }
}
