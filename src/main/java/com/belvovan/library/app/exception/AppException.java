package com.belvovan.library.app.exception;

/**
 * Base of the app's own checked errors.
 */
public class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppException() {
        super();
    }

    public AppException(String msg) {
        super(msg);
    }
}
