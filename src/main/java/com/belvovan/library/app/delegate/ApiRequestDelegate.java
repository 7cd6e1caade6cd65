/*
 * Callbacks for a request's start, its success with a JSON object, and a Volley failure.
 */
package com.belvovan.library.app.delegate;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiRequestDelegate {
    void onApiRequestStart();

    void onApiRequestFinishOk(JSONObject json);

    void onApiRequestFinishFail(VolleyError error);
}
