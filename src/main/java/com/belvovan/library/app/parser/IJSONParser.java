package com.belvovan.library.app.parser;

import com.belvovan.library.app.exception.ParseError;

/**
 * Converts between JSON text and objects. Both directions signal failure by throwing ParseError.
 */
public interface IJSONParser {

    /**
     * parse JSON file to object
     *
     * @param content to be parsed
     * @param to      what kind of object is
     * @return object filled
     * @throws ParseError
     */
    <T> T toObject(String content, Class<T> to) throws ParseError;

    /**
     * parse object to JSON
     *
     * @param from object to be parsed
     * @return object converted in JSON
     * @throws ParseError
     */
    String toJson(Object from) throws ParseError;
}
