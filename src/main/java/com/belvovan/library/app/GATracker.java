package com.belvovan.library.app;

import android.content.Context;

import com.belvovan.library.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends the pages and events that the screens report to Google Analytics, through one tracker.
 */
public class GATracker {

    private static GATracker instance;
    private final Tracker tracker;

    private GATracker(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
    }

    public static GATracker get(Context context) {
        if (instance == null) {
            instance = new GATracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The screen is the page, followed by "/" and its type when there is one.
     */
    public void sendPage(String page, String type) {
        String screen = page;
        if (type != null) {
            screen = page + "/" + type;
        }
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
