/*
 * Callbacks for a request's start, success with its response string, and failure.
 */
package com.belvovan.library.app.delegate;

public interface SplashViewDelegate {
    void onRequestStart();

    void onRequestFinishOk(String response);

    void onRequestFinishFail();
}
