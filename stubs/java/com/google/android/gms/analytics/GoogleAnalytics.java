/*
 * Stand-in for Google Analytics (play-services-analytics), whose implementation is not served by
 * the registries here. Only the members that GATracker calls; hits are written to the log under
 * the tag "GAv4" instead of being sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
