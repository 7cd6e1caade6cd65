package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Start of an event. Unknown JSON fields are ignored. dateTime is an RFC 3339 string such as
 * "2016-05-01T18:30:00.000-03:00".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDateTimeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
