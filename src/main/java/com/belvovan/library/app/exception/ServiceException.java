/*
 * Exception layer between AppException and ParseError, offering a no-argument constructor and a
 * message constructor.
 */
package com.belvovan.library.app.exception;

public class ServiceException extends AppException {
    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String msg) {
        super(msg);
    }
}
