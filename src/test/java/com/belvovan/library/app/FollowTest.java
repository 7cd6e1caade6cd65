/*
 * Checks the team-follow flow on MainActivity's calendar screen, driven through AppDriver. Tapping
 * a team button on a live or an upcoming row opens a dialog named after that side of the row.
 * Confirming the dialog stores the follow locally and later receives a backend id, and confirming
 * again removes it. The settings screen then lists the follow, and the site picked there decides
 * what the calendar loads. Every test begins with calendar(), which sets the main field that later
 * steps read.
 */
package com.belvovan.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.view.FollowItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * Row summaries take the form "teamA@teamB", and live rows add scores in parentheses.
     * AppDriver.row finds a row by this exact text, so these strings must match the served
     * calendar.
     */
    private static final String LIVE = "River Plate (1)@Boca Juniors (0)";
    private static final String NEXT = "Independiente@Racing Club";

    /**
     * Set only by calendar(), so a test must call it before anything that reads main.
     */
    private MainActivity main;

    private ListView calendar() {
        main = AppDriver.launch();
        // Drawer entry 1 is the calendar screen, and AppDriver.list waits for its list view.
        main.selectItem(1);
        return AppDriver.list(main, R.id.fragment_calendar_listview);
    }

    /**
     * Taps the button with that id in the row, and returns the FollowDialog it opens.
     */
    private Dialog tap(View row, int button) {
        row.findViewById(button).performClick();
        // getLatestDialog returns the most recent dialog, which is why each click is checked right
        // after it is made.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String name(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_follow_name)).getText().toString();
    }

    @Test
    public void eachTeamButtonOpensTheTeamItShows() {
        ListView list = calendar();
        View live = AppDriver.row(list, LIVE);
        View next = AppDriver.row(list, NEXT);

        // Live rows use the current_event_button ids and upcoming rows use the event_parsed_button
        // ids. The dialog name drops the score, so "River Plate (1)" becomes "River Plate".
        assertEquals("River Plate", name(tap(live, R.id.current_event_button_team_a)));
        assertEquals("Boca Juniors", name(tap(live, R.id.current_event_button_team_b)));
        assertEquals("Independiente", name(tap(next, R.id.event_parsed_button_left)));
        assertEquals("Racing Club", name(tap(next, R.id.event_parsed_button_right)));
    }

    @Test
    public void followingATeamStoresItWithItsBackendIdAndUnfollowingRemovesIt() {
        View next = AppDriver.row(calendar(), NEXT);

        tap(next, R.id.event_parsed_button_left).findViewById(R.id.dialog_follow_button_ok).performClick();
        // The follow is stored at once under its normalized name, here "Independiente" stored as
        // "independiente_ar". Its id "103" comes later from the backend, so the test waits up to
        // 15 seconds for it.
        assertNotNull(FollowUtils.getFollowed("independiente_ar"));
        AppDriver.until(() -> "103".equals(FollowUtils.getFollowed("independiente_ar").getId()), 15000);

        // With the team now followed, the same button opens the dialog that asks whether to
        // unfollow.
        Dialog again = tap(next, R.id.event_parsed_button_left);
        assertEquals(main.getString(R.string.unfollow_question), ((TextView) again.findViewById(R.id.dialog_follow_question)).getText().toString());
        again.findViewById(R.id.dialog_follow_button_ok).performClick();
        assertFalse(FollowUtils.isFollowed("independiente_ar"));
    }

    @Test
    public void settingsListTheFollowsAndTheSiteChosenThereIsTheOneTheCalendarLoads() {
        View live = AppDriver.row(calendar(), LIVE);
        tap(live, R.id.current_event_button_team_b).findViewById(R.id.dialog_follow_button_ok).performClick();

        // Menu item 1 opens the settings screen.
        shadowOf(main).clickMenuItem(1);
        AppDriver.until(() -> main.findViewById(R.id.settings_options) != null, 5000);
        LinearLayout follows = (LinearLayout) main.findViewById(R.id.settings_follows);
        // Exactly one child is expected: the Boca Juniors follow confirmed a few lines above.
        assertEquals(1, follows.getChildCount());
        assertTrue(follows.getChildAt(0) instanceof FollowItemView);
        ((Spinner) main.findViewById(R.id.settings_options).findViewById(R.id.option_spinner)).setSelection(1);
        main.findViewById(R.id.settings_euro).performClick();
        // The stored "euro" flag reads true when unset, so false here proves the click wrote it.
        assertFalse(SharedPrefUtil.get(main).getBoolean("euro", true));

        main.selectItem(1);
        ListView list = AppDriver.list(main, R.id.fragment_calendar_listview);
        assertFalse(AppDriver.summaries(list).contains(LIVE));
        assertTrue(AppDriver.summaries(list).contains("Nacional (0)@Peñarol (0)"));
    }
}
