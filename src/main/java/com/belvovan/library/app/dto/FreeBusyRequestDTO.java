/*
 * Bundles a minimum and a maximum time, a time zone and a list of item DTOs as a Jackson bean
 * whose unknown JSON keys are ignored.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeBusyRequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The times and the zone are plain strings, so no format is checked or parsed here; they stay
     * null when unset.
     */
    private String timeMin;
    private String timeMax;
    private String timeZone;
    private List<FreeBusyRequestItemDTO> items;

    public void setItems(List<FreeBusyRequestItemDTO> items) {
        this.items = items;
    }

    public List<FreeBusyRequestItemDTO> getItems() {
        return items;
    }

    public void setTimeMin(String timeMin) {
        this.timeMin = timeMin;
    }

    public String getTimeMin() {
        return timeMin;
    }

    public void setTimeMax(String timeMax) {
        this.timeMax = timeMax;
    }

    public String getTimeMax() {
        return timeMax;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
