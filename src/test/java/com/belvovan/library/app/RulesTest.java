/*
 * Checks the helper rules that the screens rely on, without launching the app: live clock text,
 * score digits, placeholder rows, team-name normalization, organizer-id parsing, tournament names,
 * splitting events by time, follow storage, localized words, parse errors and logos. Before each
 * test the config JSON is saved under "metadata", as the splash saves it. This lets the
 * FootballUtils lookups for tournament names and logo URLs find it. Event times are built from
 * now, so the clock is aligned first.
 */
package com.belvovan.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.adapter.EventListAdapter;
import com.belvovan.library.app.dto.AttendeesDTO;
import com.belvovan.library.app.dto.EventDateTimeDTO;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.dto.IdParsedDTO;
import com.belvovan.library.app.dto.MetadataDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.EventUtils;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;
import com.belvovan.library.app.view.CounterView;
import com.belvovan.library.app.view.CurrentEventView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on, with the app's config stored as the splash stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Both URLs point at the local machine. The menu holds a single "calendar" entry with one
     * site, whose only tournament maps id "11" to "Copa".
     */
    private static final String CONFIG = "{\"urlBackend\":\"http://127.0.0.1:1\",\"urlRepo\":\"http://127.0.0.1:1\",\"menu\":["
            + "{\"name\":\"calendar\",\"sites\":[{\"name\":\"all\",\"type\":\"calendar\",\"tournaments\":[{\"id\":\"11\",\"name\":\"Copa\"}]}]}]}";
    private static final long HOUR = 3600000L;

    @Before
    public void storeConfig() {
        // Sets SystemClock to wall time, so app code that reads it agrees with the times that
        // event() builds from System.currentTimeMillis().
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SharedPrefUtil.get(SportsApplication.get()).saveString("metadata", CONFIG);
    }

    /**
     * The start lies fromNow milliseconds from now, written in RFC 3339; a negative value means
     * the past.
     */
    private static EventResponseDTO event(String summary, long fromNow) {
        EventResponseDTO event = new EventResponseDTO();
        event.setSummary(summary);
        event.setStart(new EventDateTimeDTO());
        event.getStart().setDateTime(new com.google.api.client.util.DateTime(System.currentTimeMillis() + fromNow).toStringRfc3339());
        return event;
    }

    private static FollowDTO follow(String normalizedName) {
        FollowDTO follow = new FollowDTO();
        follow.setNormalizedName(normalizedName);
        return follow;
    }

    /**
     * The clock of a live row for a match that started that many minutes ago.
     */
    private static String clock(String summary, long startedMinutesAgo) {
        EventResponseDTO event = event(summary, -startedMinutesAgo * 60000L);
        event.setOrganizer(new AttendeesDTO());
        // Going by the split shown in the organizer-id test, this email parses as metadata "ar",
        // id "10" and name "%Primera".
        event.getOrganizer().setEmail("ar_10_%Primera#calendar.example");
        // An unstarted Activity is enough context, because the row is built directly from the
        // event.
        CurrentEventView row = new CurrentEventView(Robolectric.buildActivity(Activity.class).get(), event, false, false, null);
        return ((TextView) row.findViewById(R.id.current_event_date)).getText().toString();
    }

    @Test
    public void liveClockFollowsTheSportsHalvesAndBreakInTheChosenFormat() {
        SharedPrefUtil prefs = SharedPrefUtil.get(SportsApplication.get());
        // With sport 0 and "euro" unset, the clock shows minutes played with the break taken out.
        // For example, 70 minutes after the start shows "55'", while 50 minutes falls in the
        // break.
        prefs.saveInt("client_sport", 0);
        assertEquals("30'", clock("A (1)@B (0)", 30));
        assertEquals("Half time", clock("A (1)@B (0)", 50));
        assertEquals("55'", clock("A (1)@B (0)", 70));
        assertEquals("Finished", clock("A (1)@B (0)", 110));
        // A summary without scores, or a start in the future, shows the start time as "HH:mm hs"
        // instead of a clock.
        assertTrue(clock("A@B", 30).matches("\\d\\d:\\d\\d hs"));
        assertTrue(clock("A (0)@B (0)", -60).matches("\\d\\d:\\d\\d hs"));

        prefs.saveBoolean("euro", false);
        // With "euro" off, the half number is added and minutes restart each half, so 70 minutes
        // shows "2nd 10'", that is 55 minus 45.
        assertEquals("1st 30'", clock("A (1)@B (0)", 30));
        assertEquals("2nd 10'", clock("A (1)@B (0)", 70));

        // Sport 2 has no minute count: 25 minutes shows "Playing" and 60 shows "Finished".
        prefs.saveInt("client_sport", 2);
        assertEquals("Playing", clock("A (1)@B (0)", 25));
        assertEquals("Finished", clock("A (1)@B (0)", 60));
    }

    @Test
    public void scoresShowOnlyTheDigitsOfTheirValue() {
        CounterView score = new CounterView(Robolectric.buildActivity(Activity.class).get());
        score.setValue(123);
        // Going from 123 down to 47 must hide the third digit view, and going to 5 must hide the
        // second, so leftover digits never show.
        score.setValue(47);
        assertEquals(View.GONE, score.findViewById(R.id.num2).getVisibility());
        score.setValue(5);
        assertEquals(View.GONE, score.findViewById(R.id.num1).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorRowAndAnEmptyOneTheNoEventsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A null list stands for a failed load and yields one error row. An empty list yields the
        // single no-events row.
        EventListAdapter failed = new EventListAdapter(activity, null, false, null);
        assertEquals(1, failed.getCount());
        assertEquals(activity.getString(R.string.error_in_events), ((EventResponseDTO) failed.getItem(0)).getSummary());
        EventListAdapter empty = new EventListAdapter(activity, new ArrayList<EventResponseDTO>(), false, null);
        assertEquals(activity.getString(R.string.not_have_events), ((EventResponseDTO) empty.getItem(0)).getSummary());
    }

    @Test
    public void teamNamesAreNormalizedWithTheCountryOfRepeatedTeams() {
        // Normalizing drops a trailing parenthesized score, lowercases, strips accents and trims.
        // Each run of other characters becomes one underscore, so "St. Mary's A/B" gives
        // "st_mary_s_a_b". A repeated team such as "Nacional" gets its country added
        // ("nacional_uy"), but with a null country it stays bare.
        assertEquals("real_club", FootballUtils.normalizeTeamName("Real Club (2-1)", "es"));
        assertEquals("penarol", FootballUtils.normalizeTeamName(" Peñarol ", "uy"));
        assertEquals("st_mary_s_a_b", FootballUtils.normalizeTeamName("St. Mary's A/B", "ie"));
        assertEquals("nacional_uy", FootballUtils.normalizeTeamName("Nacional", "uy"));
        assertEquals("nacional", FootballUtils.normalizeTeamName("Nacional", null));
        assertTrue(FootballUtils.isRepeatedTeam("nacional_uy", "uy"));
    }

    @Test
    public void organizerIdsAreParsedAndMalformedOnesLeaveTheRestUnset() {
        // The text before "#" splits at its last two underscores: metadata "site_a", id "42", then
        // name "%Cup". With no underscore, id and metadata stay null.
        IdParsedDTO parsed = FootballUtils.getIdParsed("site_a_42_%Cup#calendar.example");
        assertEquals("42", parsed.getId());
        assertEquals("%Cup", parsed.getName());
        assertEquals("site_a", parsed.getMetadata());

        IdParsedDTO noId = FootballUtils.getIdParsed("cup#calendar.example");
        assertNull(noId.getId());
        assertNull(noId.getMetadata());
    }

    @Test
    public void tournamentNamesComeFromTheConfigElseTheIdStays() {
        // An id found in the config's tournaments gives its name, and an unknown id such as "99"
        // comes back unchanged.
        assertEquals("Copa", FootballUtils.getTournamentNameTranslated("11"));
        assertEquals("99", FootballUtils.getTournamentNameTranslated("99"));
    }

    @Test
    public void eventsAreSplitIntoTodayNextAndLastAndRepeatsDropped() {
        // One event starts now, one in 48 hours and one 48 hours ago. The filters split them into
        // today versus the rest (next, then last) and into future versus the rest.
        EventResponseDTO live = event("A@B", 0);
        EventResponseDTO next = event("C@D", 48 * HOUR);
        EventResponseDTO last = event("E@F", -48 * HOUR);
        List<EventResponseDTO> all = Arrays.asList(live, next, last);

        assertEquals(Arrays.asList(live), EventUtils.getEventsFiltred(all, true));
        assertEquals(Arrays.asList(next, last), EventUtils.getEventsFiltred(all, false));
        assertEquals(Arrays.asList(next), EventUtils.getNextEvents(all, true));
        assertEquals(Arrays.asList(live, last), EventUtils.getNextEvents(all, false));
        // A later event whose summary repeats one already kept is dropped, even though it starts
        // at a different time.
        assertEquals(Arrays.asList(live, next), EventUtils.getUniqueEvents(Arrays.asList(live, next, event("A@B", HOUR))));
    }

    @Test
    public void followsAreStoredUpdatedAndRemovedOneAtATime() {
        // Nothing is stored yet, so the result is null rather than an empty list.
        assertNull(FollowUtils.getFollowsObject());
        FollowUtils.addFollow(follow("river_plate"));
        FollowUtils.addFollow(follow("boca_juniors"));
        // Adding the same name twice keeps both entries, so the list holds three and index 2 is
        // the second river_plate. removeFollow later takes out only one, which leaves river_plate
        // still followed.
        FollowUtils.addFollow(follow("river_plate"));

        FollowDTO withId = follow("river_plate");
        withId.setId("101");
        FollowUtils.updateFollow(withId);
        assertEquals("101", FollowUtils.getFollowed("river_plate").getId());
        assertEquals("101", FollowUtils.getFollowsObject().get(2).getId());
        assertNull(FollowUtils.getFollowed("boca_juniors").getId());

        FollowUtils.removeFollow("river_plate");
        assertEquals(2, FollowUtils.getFollowsObject().size());
        assertTrue(FollowUtils.isFollowed("river_plate"));
        assertFalse(FollowUtils.isFollowed("penarol"));
    }

    @Test
    public void localizedWordsComeFromTheStoredStringsElseStayAsTheyAre() {
        // A word with no stored translation comes back as is. Once "stored_strings" holds an
        // original/translated pair, the translation is returned, and other words still stay
        // unchanged.
        assertEquals("favorites", TranslateManager.get().getLocalized("favorites"));
        SharedPrefUtil.get(SportsApplication.get()).saveString("stored_strings",
                "{\"strings\":[{\"original\":\"favorites\",\"translated\":\"My teams\"}]}");
        assertEquals("My teams", TranslateManager.get().getLocalized("favorites"));
        assertEquals("about", TranslateManager.get().getLocalized("about"));
    }

    @Test
    public void everyParseFailureIsAParseError() {
        // Null, empty, malformed JSON and an array read as an object must all raise ParseError,
        // not some other exception.
        String[] inputs = {null, "", "{not json", "[1, 2]"};
        for (String input : inputs) {
            try {
                JacksonParser.get().toObject(input, MetadataDTO.class);
                fail("parsed " + input);
            } catch (ParseError expected) {
            }
        }
        try {
            JacksonParser.get().toList("{\"a\":1}", new TypeReference<List<FollowDTO>>() {
            });
            fail("parsed an object as a list");
        } catch (ParseError expected) {
        }
    }

    @Test
    public void logosAreBundledElseFetchedFromTheRepo() {
        ImageView bundled = new ImageView(SportsApplication.get());
        // river_plate has a bundled drawable, which is used directly. boca_juniors has none, so
        // the view is set up for a remote load from a URL built from the config's urlRepo,
        // "/logos/" and the name.
        FootballUtils.setLogo(SportsApplication.get(), bundled, "river_plate");
        assertEquals(R.drawable.river_plate, shadowOf(bundled.getDrawable()).getCreatedFromResId());

        ImageView remote = new ImageView(SportsApplication.get());
        FootballUtils.setLogo(SportsApplication.get(), remote, "boca_juniors");
        assertTrue(remote.getAdjustViewBounds());
        assertEquals("http://127.0.0.1:1/logos/boca_juniors.pngg", FootballUtils.getLogoUrl("boca_juniors"));

        // With no stored config, no logo URL can be built, and the view gets no drawable.
        SharedPrefUtil.get(SportsApplication.get()).saveString("metadata", null);
        ImageView noConfig = new ImageView(SportsApplication.get());
        FootballUtils.setLogo(SportsApplication.get(), noConfig, "boca_juniors");
        assertNull(noConfig.getDrawable());
    }
}
