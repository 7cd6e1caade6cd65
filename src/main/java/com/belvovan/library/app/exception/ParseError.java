/*
 * Error type the fragments catch when JacksonParser cannot turn menu text into a MenuDTO.
 */
package com.belvovan.library.app.exception;

public class ParseError extends ServiceException {
    private static final long serialVersionUID = 1L;

    public ParseError() {
        super();
    }

    public ParseError(String msg) {
        super(msg);
    }
}
