/*
 * Holds a response with a summary, the events payload, grouped event payloads, two error texts and
 * a debug text. Jackson maps it and ignores unknown keys.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String summary;
    /**
     * events and each groupEvents entry are raw strings, not event objects; this class does not
     * parse them.
     */
    private String events;
    private String[] groupEvents;
    /**
     * The error fields are plain strings, left null when the JSON omits them.
     */
    private String calendarError;
    private String updateTokenError;
    private String debug;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public String[] getGroupEvents() {
        return groupEvents;
    }

    public void setGroupEvents(String[] groupEvents) {
        this.groupEvents = groupEvents;
    }

    public String getCalendarError() {
        return calendarError;
    }

    public void setCalendarError(String calendarError) {
        this.calendarError = calendarError;
    }

    public String getUpdateTokenError() {
        return updateTokenError;
    }

    public void setUpdateTokenError(String updateTokenError) {
        this.updateTokenError = updateTokenError;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }
}
