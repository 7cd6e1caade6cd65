/*
 * Fetches match data from the backend and turns the JSON reply into event lists for a view
 * delegate. Each request method builds a URL from the backend base URL, a fixed path and an id
 * string, then sends a JSON request with this object as the callback, and the request service
 * reports back through onApiRequestStart and one of the two finish methods. A successful reply is
 * parsed into a ResponseDTO. A flat events list takes precedence over grouped events, and a reply
 * with neither is reported as a failure.
 */
package com.belvovan.library.app.viewmodel;

import android.content.Context;
import android.util.Xml;

import com.android.volley.VolleyError;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.delegate.FootballViewDelegate;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.ResponseDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.service.ApiRequestImplement;
import com.belvovan.library.app.service.ServiceConstants;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class FootballViewModel implements ApiRequestDelegate {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    private FootballViewDelegate view;
    private JacksonParser parser = JacksonParser.get();

    public FootballViewModel(FootballViewDelegate view) {
        this.view = view;
    }

    /**
     * The id is appended as given: with base "B" and calendarId "42" the URL is "B/matches/42",
     * and a null id gives "B/matches/null".
     */
    public void getEvents(Context context, String calendarId) {
        String url = FootballUtils.getMetadataDto().getUrlBackend() + "/matches";
        String final_url = url + "/" + calendarId;
        ApiRequestImplement.get().JsonRequest(this, final_url, null, ServiceConstants.REQUEST_TIMEOUT);
    }

    public void getFavorites(Context context, String metadataIds) {
        String url = FootballUtils.getMetadataDto().getUrlBackend() + "/metadatas";
        String final_url = url + "/" + metadataIds;
        ApiRequestImplement.get().JsonRequest(this, final_url, null, ServiceConstants.REQUEST_TIMEOUT);
    }

    public void getGroups(Context context, String metadataIds) {
        String url = FootballUtils.getMetadataDto().getUrlBackend() + "/metadatas_group";
        String final_url = url + "/" + metadataIds;
        ApiRequestImplement.get().JsonRequest(this, final_url, null, ServiceConstants.REQUEST_TIMEOUT);
    }

    @Override
    public void onApiRequestStart() {
        view.onRequestStart();
    }

    @Override
    public void onApiRequestFinishOk(JSONObject result) {
        // Pretty-prints with 4-space indentation. On JSONException it falls back to the compact
        // form, and an OutOfMemoryError while formatting a large reply is swallowed so that
        // logging never stops parsing.
        try {
            LogUtils.i(TAG, result.toString(4));
        } catch (OutOfMemoryError ex) {

        } catch (JSONException e) {
            LogUtils.i(TAG, result.toString());
        }
        ResponseDTO response;
        try {

            // A ParseError thrown here is caught below and reported to the delegate as a failure.
            response = parser.toObject(result.toString(), ResponseDTO.class);

            LogUtils.e("", "debug: " + response.getDebug());
            LogUtils.e("", "summary: " + response.getSummary());
            LogUtils.e("", "calendarError: " + response.getCalendarError());
            LogUtils.e("", "updateTokenError: " + response.getUpdateTokenError());
            
            // Events are checked first, so a reply that carries both events and groupEvents
            // delivers only the flat list.
            if(response.getEvents() != null) {

                List<EventResponseDTO> events = parser.toList(response.getEvents(), new TypeReference<List<EventResponseDTO>>() {
                });

                view.onEventRequestFinishOk(events);
            } else
                if(response.getGroupEvents()!=null){

                    // Java cannot create a generic array, so a raw List array is used, holding one
                    // parsed list per group in reply order; three groups give an array of length
                    // 3.
                    List<EventResponseDTO>[] groups = new List[response.getGroupEvents().length];

                    for(int i=0;i<response.getGroupEvents().length;i++) {

                        groups[i] = parser.toList(response.getGroupEvents()[i], new TypeReference<List<EventResponseDTO>>() {
                        });

                    }
                    // This is the array overload of onEventRequestFinishOk, distinct from the
                    // single-list call above.
                    view.onEventRequestFinishOk(groups);
                }else{
                    // The response's toString is passed as the failure text when neither events
                    // nor groupEvents is present.
                    view.onRequestFinishFail(response.toString());
                }

        } catch (OutOfMemoryError ex) {
            // An OutOfMemoryError during parsing is reported as a failure instead of ending the
            // process.
            view.onRequestFinishFail(ex.toString());
        }catch (ParseError ex) {
            view.onRequestFinishFail(ex.toString());
        }
    }

    @Override
    public void onApiRequestFinishFail(VolleyError error) {
        String responseBody = null;
        try {
            // Decodes the raw error body as UTF-8 for the log. When Volley gets no HTTP response,
            // such as on a timeout, networkResponse is null, and the NullPointerException is
            // caught, so only the log line is lost.
            String body = new String(error.networkResponse.data, Xml.Encoding.UTF_8.toString());
            LogUtils.e(TAG, "BODY: " + body +", code: "+error.networkResponse.statusCode);
        } catch (NullPointerException ex) {

        } catch (UnsupportedEncodingException ignored) {
        }
        // The failure is reported whether or not the body could be read.
        view.onRequestFinishFail(responseBody);
    }
}
