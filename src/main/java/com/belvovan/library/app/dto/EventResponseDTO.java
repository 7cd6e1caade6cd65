package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One calendar event. Unknown JSON fields are ignored. A row built by the app with only a summary
 * has no start and is drawn as a title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventResponseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String summary;
    private EventDateTimeDTO start;
    /**
     * Its email carries the tournament ids, see FootballUtils.getIdParsed.
     */
    private AttendeesDTO organizer;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public EventDateTimeDTO getStart() {
        return start;
    }

    public void setStart(EventDateTimeDTO start) {
        this.start = start;
    }

    public AttendeesDTO getOrganizer() {
        return organizer;
    }

    public void setOrganizer(AttendeesDTO organizer) {
        this.organizer = organizer;
    }
}
