/*
 * Checks startup. The splash fetches the config and stores it, so FootballUtils returns the
 * backend URL from it. MainActivity shows five drawer entries and a first fragment, and it
 * relabels the drawer once the synced strings arrive. When the config URL is not served, the
 * splash offers a retry and starts nothing. Two overlapping requests with different timeouts each
 * get only their own outcome.
 */
package com.belvovan.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.activity.SplashActivity;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.service.ApiRequestImplement;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresTheConfigAndMainActivityListsItsMenuInTheSyncedStrings() {
        MainActivity main = AppDriver.launch();

        assertEquals(AppDriver.backend(), FootballUtils.getMetadataDto().getUrlBackend());
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // The label is read only after "stored_strings" is saved, so entry 1 shows its synced
        // text, "Matches".
        AppDriver.until(() -> SharedPrefUtil.get(main).getString("stored_strings", null) != null, 15000);
        View label = drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.list_item_drawer_text);
        assertEquals("Matches", ((TextView) label).getText().toString());
    }

    @Test
    public void withNoConfigServedTheRetryIsOffered() {
        // The splash is pointed at a path with no config served there.
        SplashActivity splash = AppDriver.splash(AppDriver.backend() + "/missing").get();
        View retry = splash.findViewById(R.id.splash_retry);

        AppDriver.until(() -> retry.getVisibility() == View.VISIBLE, 8000);
        // No activity was started, so the app stays on the splash.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    /**
     * Counts the answers a request gets.
     */
    private static final class Answers implements ApiRequestDelegate {
        int ok;
        int failed;

        public void onApiRequestStart() {
        }

        public void onApiRequestFinishOk(JSONObject json) {
            ok++;
        }

        public void onApiRequestFinishFail(VolleyError error) {
            failed++;
        }
    }

    @Test
    public void overlappingRequestsRetryAndTimeOutOnlyThemselves() {
        Answers missing = new Answers();
        Answers served = new Answers();
        // The unserved request gets a 500 ms timeout and the served one 5000 ms. The unserved one
        // must fail exactly once within 5 seconds, while the served one succeeds once and never
        // fails.
        ApiRequestImplement.get().JsonRequest(missing, AppDriver.backend() + "/missing", null, 500L);
        ApiRequestImplement.get().JsonRequest(served, AppDriver.backend() + "/localize", null, 5000L);

        AppDriver.until(() -> missing.failed == 1, 5000);
        assertEquals(1, served.ok);
        assertEquals(0, served.failed);
    }
}
