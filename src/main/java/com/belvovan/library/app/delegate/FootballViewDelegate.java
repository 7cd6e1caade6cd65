/*
 * Callbacks for a request's start, success with one event list or an array of grouped lists, and
 * failure with a message.
 */
package com.belvovan.library.app.delegate;

import com.belvovan.library.app.dto.EventResponseDTO;

import java.util.List;

public interface FootballViewDelegate {
    void onRequestStart();

    void onEventRequestFinishOk(List<EventResponseDTO> events);

    void onEventRequestFinishOk(List<EventResponseDTO>[] events);

    void onRequestFinishFail(String message);
}
