/*
 * Decides, for each incoming OneSignal push, whether to drop it or display it. A notification is
 * dropped when the "notification" preference is off or when its body matches one of the last ten
 * notifications, which are kept as a JSON list in shared preferences. Each notification that is
 * not a duplicate is appended to that list, evicting the oldest. Notifications that pass are
 * displayed through setLollipopIcon with an icon override.
 */
package com.belvovan.library.app.receiver;

import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.belvovan.library.R;
import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class PushReceiver extends NotificationExtenderService {
    private final String TAG = getClass().getSimpleName();
    /**
     * Preference key for the JSON array of recent notifications; alertWasReceived reads it and
     * updateSavedAlerts writes it.
     */
    private final String KEY_ALERTS_SAVED = "alertsSaved";
    /**
     * Cap on stored notifications: when the list holds exactly this many, index 0 is removed
     * before the new one is appended, so the size stays at ten.
     */
    private final int MAX_ALERT_SAVED = 10;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        // Returning true tells OneSignal not to show its own notification. That happens when the
        // "notification" preference is false (default true) or when the same body was already
        // received; any other is shown here, with the icon override.
        boolean drop = !SharedPrefUtil.get(getApplicationContext()).getBoolean("notification", true) || alertWasReceived(notification);
        if (!drop) {
            setLollipopIcon();
        }
        return drop;
    }

    /**
     * Returns true only when a saved notification has the same payload body. Otherwise it records
     * this one and returns false. Any exception, such as a parse failure or a null payload or
     * body, is swallowed and returns false, so the notification is shown.
     */
    private boolean alertWasReceived(OSNotificationReceivedResult notification) {
        try {
            List<OSNotificationReceivedResult> list;
            String alertsSaved = SharedPrefUtil.get(SportsApplication.get()).getString(KEY_ALERTS_SAVED, null);
            if (alertsSaved != null) {
                list = JacksonParser.get().toList(alertsSaved, new TypeReference<List<OSNotificationReceivedResult>>() {
                });
                for (int i = 0; i < list.size(); i++) {
                    // A match returns before updateSavedAlerts, so the same body is stored only
                    // once.
                    if (list.get(i).payload.body.equals(notification.payload.body)) {
                        return true;
                    }
                }
            } else {
                list = new ArrayList<>();
            }
            updateSavedAlerts(list, notification);
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * The list is oldest first because new entries are appended at the end. Example: with ten
     * saved, the first is dropped and the new one becomes the tenth. Serialize or save failures
     * are ignored, leaving the previous list stored.
     */
    private void updateSavedAlerts(List<OSNotificationReceivedResult> list, OSNotificationReceivedResult notification) {
        try {
            if (list.size() == MAX_ALERT_SAVED) {
                list.remove(0);
            }
            list.add(notification);

            String alertsUpdated = JacksonParser.get().toJson(list);
            SharedPrefUtil.get(SportsApplication.get()).saveString(KEY_ALERTS_SAVED, alertsUpdated);
        } catch (Exception ignored) {

        }
    }

    /**
     * Displays the notification with this icon override; once it is displayed, OneSignal shows no
     * notification of its own, whatever onNotificationProcessing returns.
     */
    private void setLollipopIcon() {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Sets a transparent small icon on Android 5.0+ devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setSmallIcon(R.drawable.ic_transparent);
                }
                return builder;
            }
        };
        displayNotification(overrideSettings);
    }

    public void printInfo(OSNotificationReceivedResult notification) {
        try {
            // Logs the payload as JSON indented by four spaces, at error level; any exception is
            // logged in its place.
            LogUtils.e(TAG, notification.payload.toJSONObject().toString(4));
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }
}
