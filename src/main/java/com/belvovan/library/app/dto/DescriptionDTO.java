/*
 * Holds a description record as a Jackson bean of counts and flags; each property maps through its
 * getter and setter, and unknown JSON keys are ignored.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DescriptionDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Counts default to 0 and flags to false when the JSON omits them, so a missing key can't be
     * told apart from an explicit 0 or false.
     */
    private int monitor;
    private boolean webcam;
    private int places;
    private int whiteboard;
    private boolean phone;
    private boolean air;

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public int getMonitor() {
        return monitor;
    }

    public void setWebcam(boolean webcam) {
        this.webcam = webcam;
    }

    public boolean isWebcam() {
        return webcam;
    }

    public void setPlaces(int places) {
        this.places = places;
    }

    public int getPlaces() {
        return places;
    }

    public void setWhiteboard(int whiteboard) {
        this.whiteboard = whiteboard;
    }

    public int getWhiteboard() {
        return whiteboard;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setAir(boolean air) {
        this.air = air;
    }

    public boolean isAir() {
        return air;
    }
}
