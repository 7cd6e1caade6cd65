/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics.java): a hit is logged under the tag
 * "GAv4" with the tracking id and the current screen.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", trackingId + " screen=" + screenName + " " + hit);
    }
}
