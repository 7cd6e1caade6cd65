/*
 * Carries one attendee record as a Jackson bean: each property is read and written through its
 * getter and setter, and JSON keys that match no property are skipped instead of failing
 * deserialization.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeesDTO implements Serializable {
    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape, so member changes alone don't make stored instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String email;
    private String displayName;
    /**
     * The primitive flags default to false when their key is missing from the JSON.
     */
    private boolean organizer;
    private String responseStatus;
    private boolean self;
    private boolean resource;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setOrganizer(boolean organizer) {
        this.organizer = organizer;
    }

    public boolean isOrganizer() {
        return organizer;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isSelf() {
        return self;
    }

    public void setResource(boolean resource) {
        this.resource = resource;
    }

    public boolean isResource() {
        return resource;
    }
}
