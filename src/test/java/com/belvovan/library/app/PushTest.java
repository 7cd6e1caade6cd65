/*
 * Feeds pushes into PushReceiver the way OneSignal does and counts the notifications on screen
 * afterwards. The checks are that a body equal to an earlier one is dropped, and that every push
 * is dropped once the "notification" preference is false. The count comes from the notification
 * manager and adds up across the pushes of one test.
 */
package com.belvovan.library.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvovan.library.app.receiver.PushReceiver;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;

import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Hands a push to the extender service that OneSignal finds in the manifest, as OneSignal does:
     * its JSON payload in the work intent. Returns how many notifications are shown then.
     */
    private int push(String body) throws Exception {
        // kept pushes show as notifications even while an activity of an earlier test is in front
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Each push gets a fresh random UUID under "i" inside the "custom" string. The
        // notification ids therefore always differ, so any duplicate drop must come from the body.
        JSONObject payload = new JSONObject().put("alert", body)
                .put("custom", new JSONObject().put("i", UUID.randomUUID().toString()).toString());
        // getIntent is a non-public static method, so it is reached by reflection. The assert
        // below checks that it resolves to PushReceiver as the manifest's extender service.
        Method find = NotificationExtenderService.class.getDeclaredMethod("getIntent", Context.class);
        find.setAccessible(true);
        Intent intent = ((Intent) find.invoke(null, SportsApplication.get())).putExtra("json_payload", payload.toString());
        assertEquals(PushReceiver.class.getName(), intent.getComponent().getClassName());
        PushReceiver receiver = Robolectric.buildService(PushReceiver.class, intent).create().get();
        // onHandleWork is called directly on the Robolectric-built service, so the push is
        // processed synchronously in the test thread.
        Method work = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(receiver, intent);
        // Runs the work posted to the main looper, so any notification is posted before counting.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) SportsApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    @Test
    public void aRepeatedBodyIsDroppedAndANewOneShown() throws Exception {
        // The first body shows one notification, the same body again leaves the count at 1, and a
        // new body raises it to 2.
        assertEquals(1, push("Goal! River Plate 1-0"));
        assertEquals(1, push("Goal! River Plate 1-0"));
        assertEquals(2, push("Half time"));
    }

    @Test
    public void withNotificationsOffAllAreDropped() throws Exception {
        SharedPrefUtil.get(SportsApplication.get()).saveBoolean("notification", false);
        assertEquals(0, push("Kick off"));
    }
}
