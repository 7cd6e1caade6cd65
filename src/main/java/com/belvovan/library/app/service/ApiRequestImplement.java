/*
 * Sends GET requests for JSON through one shared Volley queue and reports the outcome to an
 * ApiRequestDelegate. JsonRequest calls onApiRequestStart, schedules a timeout on a Handler, then
 * queues the request. Each error re-queues the same request, and a success calls
 * onApiRequestFinishOk and removes the timeout. If the timeout fires first, it cancels the request
 * and reports the last Volley error, or a TimeoutError when there was none. The singleton is
 * created on first use and builds its queue from the application context.
 */
package com.belvovan.library.app.service;

import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequestImplement {

    private static ApiRequestImplement instance;
    private String TAG = getClass().getSimpleName();
    private RequestQueue queue = Volley.newRequestQueue(SportsApplication.get());

    private ApiRequestImplement() {
    }

    public static ApiRequestImplement get() {
        if (instance == null) {
            instance = new ApiRequestImplement();
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public void JsonRequest(final ApiRequestDelegate delegate, String url, JSONObject jsonToSend, long millisTimeout) {

        // Handler() binds to the calling thread's Looper, so JsonRequest must be called on a
        // thread that has one, and the timeout runs on that thread.
        final Handler handler = new Handler();
        url = UriUtils.getEncoded(url);
        // Each call keeps its own request and last error, so calls that overlap on this singleton
        // retry, cancel and report only their own.
        final JsonObjectRequest[] jsObjRequest = new JsonObjectRequest[1];
        final VolleyError[] lastError = new VolleyError[1];

        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.e(TAG, "API timeout time reached, onRequestFinishFail called");
                jsObjRequest[0].cancel();

                // An error from an earlier attempt is reported in preference to a generic
                // TimeoutError, so the delegate learns why the attempts failed.
                if (lastError[0] == null) {
                    lastError[0] = new TimeoutError();
                }

                delegate.onApiRequestFinishFail(lastError[0]);
            }
        };

        LogUtils.v(TAG, "URL to request: " + url);
        delegate.onApiRequestStart();

        // The method is always GET, and jsonToSend is passed to Volley as the request body.
        jsObjRequest[0] = new JsonObjectRequest(Request.Method.GET, url, jsonToSend, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // the response is already constructed as a JSONObject!
                try {
                    LogUtils.i(TAG, "response: " + response);
                } catch (OutOfMemoryError e) {
                    System.exit(0);
                }
                delegate.onApiRequestFinishOk(response);
                handler.removeCallbacks(timeoutRunnable);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, error.toString());
                lastError[0] = error;
                // retry until the timeout runnable gives up
                queue.add(jsObjRequest[0]);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put(ServiceConstants.KEY_CLIENT_ID, "androidApp");
                headers.put(ServiceConstants.KEY_CLIENT_SECRET, "YOUR_CLIENT_SECRET");
                // The sport id is read from preferences under the same key as the header name and
                // defaults to 101 when unset. It is re-read on each attempt, because Volley calls
                // getHeaders for every dispatch.
                headers.put(ServiceConstants.KEY_CLIENT_SPORT, Integer.toString(SharedPrefUtil.get(SportsApplication.get()).getInt(ServiceConstants.KEY_CLIENT_SPORT, 101)));

                return headers;
            }
        };

        // With caching off, every attempt goes to the network instead of returning a cached
        // response.
        jsObjRequest[0].setShouldCache(false);

        // The timeout starts when the request is scheduled and covers all retries together, not
        // each attempt separately.
        handler.postDelayed(timeoutRunnable, millisTimeout);

        queue.add(jsObjRequest[0]);
    }
}
