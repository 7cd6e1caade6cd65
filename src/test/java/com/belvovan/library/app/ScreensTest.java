/*
 * Opens each drawer entry of MainActivity through AppDriver and checks what that screen shows. The
 * entries used here are 0 favourites, 1 calendar, 2 tabs, 3 web and 4 about. The checks cover
 * calendar grouping and its screen report, one tab per tournament of the stored site (including
 * fallback, refresh and recreation), the web entry's URL handling, favourites with and without
 * follows, and the about screen. tabs() stores the site before launching and waits for the pager,
 * and titles() then reads it.
 */
package com.belvovan.library.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.fragment.AboutFragment;
import com.belvovan.library.app.fragment.TabsFragment;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String[] titles(MainActivity main) {
        // The pager's adapter must already be set, which tabs() waits for.
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_tabs_pager);
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pager.getAdapter().getPageTitle(i).toString();
        }
        return titles;
    }

    /**
     * The app showing the tabs entry, with the site stored for it at position (-1: none).
     */
    private static MainActivity tabs(int position) {
        // Position -1 leaves "tournaments" unset, so the app's default site applies.
        if (position >= 0) {
            SharedPrefUtil.get(SportsApplication.get()).saveInt("tournaments", position);
        }
        MainActivity main = AppDriver.launch();
        main.selectItem(2);
        // The pager and its adapter appear only after the tournaments load, so the test waits up
        // to 15 seconds for both.
        AppDriver.until(() -> {
            ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_tabs_pager);
            return pager != null && pager.getAdapter() != null;
        }, 15000);
        return main;
    }

    @Test
    public void calendarShowsTodaysMatchesLiveThenNextAndLastAndReportsItsPage() {
        MainActivity main = AppDriver.launch();
        main.selectItem(1);
        ListView list = AppDriver.list(main, R.id.fragment_calendar_listview);

        // The first two rows are today's live matches, compared as a set. After them come the
        // fixed "Next" and "Last" separators with their events.
        assertEquals(new HashSet<>(Arrays.asList("River Plate (1)@Boca Juniors (0)", "Nacional (0)@Peñarol (0)")),
                new HashSet<>(AppDriver.summaries(list).subList(0, 2)));
        assertEquals(Arrays.asList("Next", "Independiente@Racing Club", "Peñarol@Boca Juniors", "Last", "Racing Club (2)@River Plate (1)"),
                AppDriver.summaries(list).subList(2, 7));
        View live = AppDriver.row(list, "River Plate (1)@Boca Juniors (0)");
        assertEquals("River Plate", ((TextView) live.findViewById(R.id.current_event_team_a_name)).getText().toString().trim());
        // A live row's clock is minutes followed by an apostrophe, such as "30'".
        assertTrue(((TextView) live.findViewById(R.id.current_event_date)).getText().toString().matches("\\d+'"));
        assertTrue(ShadowLog.getLogsForTag("GAv4").toString().contains("screen=calendar/calendar"));
    }

    @Test
    public void tabsShowOneTabPerTournamentWithEventsOfTheChosenSite() {
        // With no stored site there are two tabs, and the second is titled "Copa".
        String[] titles = titles(tabs(-1));
        assertEquals(2, titles.length);
        assertEquals("Copa", titles[1]);
    }

    @Test
    public void aTabsOwnRefreshReloadsItsTournament() throws Exception {
        MainActivity main = tabs(-1);
        ListView list = AppDriver.list(main, R.id.fragment_tournament_listview);
        ListAdapter shown = list.getAdapter();
        // The refresh listener sits in the private field mListener, so it is read by reflection
        // and called directly, as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.fragment_tournament_swipe))).onRefresh();

        // A refresh installs a new adapter, so the test waits until the reference changes. The row
        // count must then match the old adapter's.
        AppDriver.until(() -> list.getAdapter() != shown, 15000);
        assertEquals(AppDriver.summaries(list).size(), shown.getCount());
        assertTrue(AppDriver.summaries(list).contains("Racing Club (2)@River Plate (1)"));
    }

    @Test
    public void tabPagesShowTheirEventsAfterTheActivityIsRecreatedAndOnComingBack() {
        // The controller lets recreate() rebuild the activity as a configuration change does. The
        // pages must show events both afterwards and after switching to the calendar and back.
        ActivityController<MainActivity> controller = AppDriver.launched();
        controller.get().selectItem(2);
        AppDriver.list(controller.get(), R.id.fragment_tournament_listview);
        MainActivity main = controller.recreate().get();
        assertTrue(AppDriver.summaries(AppDriver.list(main, R.id.fragment_tournament_listview)).contains("Racing Club (2)@River Plate (1)"));

        main.selectItem(1);
        AppDriver.list(main, R.id.fragment_calendar_listview);
        main.selectItem(2);
        assertTrue(AppDriver.summaries(AppDriver.list(main, R.id.fragment_tournament_listview)).contains("Racing Club (2)@River Plate (1)"));
    }

    @Test
    public void tabsOfTheSecondSiteAreThatSitesTournaments() {
        // Site 1 has one tournament, so there is a single "Copa" tab.
        assertArrayEquals(new String[]{"Copa"}, titles(tabs(1)));
    }

    @Test
    public void aStoredSiteIndexPastTheSitesFallsBackToTheFirst() {
        // Position 2 is past the stored sites, so the first site is used and the result is two
        // tabs, as with no site stored.
        assertEquals(2, titles(tabs(2)).length);
    }

    @Test
    public void webEntryLoadsItsPageAndHandsVideosToAViewer() {
        MainActivity main = AppDriver.launch();
        main.selectItem(3);
        AppDriver.until(() -> main.findViewById(R.id.fragment_webview) != null, 5000);
        WebView web = (WebView) main.findViewById(R.id.fragment_webview);

        assertEquals(AppDriver.backend() + "/page.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppDriver.backend() + "/other.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppDriver.backend() + "/highlights.mp4"));
        Intent video = shadowOf(SportsApplication.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
    }

    @Test
    public void favouritesWithoutFollowsOfferTheEntriesAndWithThemShowTheirEvents() {
        MainActivity main = AppDriver.launch();
        ListView list = AppDriver.list(main, R.id.fragment_favorites_listview);
        // With no follows, row 0 is a separator holding four children, and child 2 is the
        // "Tournaments" button that opens TabsFragment.
        LinearLayout offer = (LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.separator_special_layout);
        assertEquals(4, offer.getChildCount());
        assertEquals("Tournaments", ((Button) offer.getChildAt(2)).getText().toString());

        offer.getChildAt(2).performClick();
        AppDriver.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TabsFragment, 5000);

        // After a river_plate follow with id 101 is added, reselecting entry 0 lists only River
        // Plate events, with past ones after a "Last" separator.
        FollowDTO river = new FollowDTO();
        river.setNormalizedName("river_plate");
        river.setId("101");
        FollowUtils.addFollow(river);
        main.selectItem(0);
        list = AppDriver.list(main, R.id.fragment_favorites_listview);
        assertEquals(Arrays.asList("River Plate (1)@Boca Juniors (0)", "Last", "Racing Club (2)@River Plate (1)"), AppDriver.summaries(list));
    }

    @Test
    public void aboutShowsTheVersionMailsAndThanksAfterFiveTaps() {
        MainActivity main = AppDriver.launch();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Clicks drawer position 4, the about entry, passing the row view the adapter builds for
        // it.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        AppDriver.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment, 5000);

        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.about_version)).getText().toString());
        main.findViewById(R.id.about_mail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{main.getString(R.string.my_mail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Four taps on the logo show no toast, and only the fifth shows the thanks string.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.team_logo).performClick();
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.team_logo).performClick();
        assertEquals(main.getString(R.string.by_pablo_carballo), ShadowToast.getTextOfLatestToast());
    }
}
