/*
 * Turns a list of event DTOs into the rows of a list. The constructor flattens the input into one
 * list in which headings and placeholders are themselves DTOs carrying only a summary. getView
 * then picks a view for each entry: entries with no start become title separators, entries
 * starting today become current-event views, and the rest become calendar-event views. The
 * team-order flag from the metadata is read once at construction and passed to every event view,
 * together with the follow flag and the fragment.
 */
package com.belvovan.library.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.api.client.util.DateTime;
import com.belvovan.library.R;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.MetadataDTO;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.utils.EventUtils;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.view.CalendarEventView;
import com.belvovan.library.app.view.CurrentEventView;
import com.belvovan.library.app.view.TitleSeparatorView;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends BaseAdapter {

    private Activity activity;
    private Context context;
    private List<EventResponseDTO> events;
    /**
     * When true, the empty-list message gets a hint about adding follows; the flag is also passed
     * to each event view.
     */
    private boolean followFragment = false;
    private BaseFragment fragment;
    private boolean invertedTeams = false;

    public EventListAdapter(Activity activity, List<EventResponseDTO> events, boolean followFragment, BaseFragment fragment) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.followFragment = followFragment;
        this.fragment = fragment;

        // A null list yields a single row carrying the error text; it has no start, so getView
        // shows it as a separator.
        if (events == null) {
            EventResponseDTO errorResponse = new EventResponseDTO();
            errorResponse.setSummary(context.getString(R.string.error_in_events));
            this.events = new ArrayList<>();
            this.events.add(errorResponse);
        } else if (events.size() == 0) {
            EventResponseDTO emptyResponse = new EventResponseDTO();
            emptyResponse.setSummary(context.getString(R.string.not_have_events));
            if (followFragment) {
                // Example: with followFragment true, the summary becomes the no-events text, then
                // ". ", then the add-follows text.
                emptyResponse.setSummary(emptyResponse.getSummary() + ". " + context.getString(R.string.add_your_follows));
            }
            this.events = new ArrayList<>();
            this.events.add(emptyResponse);
        } else {
            // The rows start with the deduplicated entries from the filter called with true. The
            // two sections below both come from the filter called with false and are split by the
            // flag passed to getNextEvents.
            this.events = EventUtils.getUniqueEvents(EventUtils.getEventsFiltred(events, true));
            List<EventResponseDTO> nextEvents = EventUtils.getNextEvents(EventUtils.getEventsFiltred(events, false), true);
            nextEvents = EventUtils.getUniqueEvents(nextEvents);
            // A heading row is added only when its section has entries, so an empty section leaves
            // no heading.
            if (nextEvents.size() > 0) {
                EventResponseDTO next = new EventResponseDTO();
                next.setSummary(context.getString(R.string.next));
                this.events.add(next);
                this.events.addAll(nextEvents);
            }
            List<EventResponseDTO> lastEvents = EventUtils.getNextEvents(EventUtils.getEventsFiltred(events, false), false);
            lastEvents = EventUtils.getUniqueEvents(lastEvents);
            if (lastEvents.size() > 0) {
                EventResponseDTO last = new EventResponseDTO();
                last.setSummary(context.getString(R.string.last));
                this.events.add(last);
                this.events.addAll(lastEvents);
            }
        }

        MetadataDTO metadataDto = FootballUtils.getMetadataDto();
        invertedTeams = metadataDto.isInvertedteams();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list gives none of them its own selection or click
        // handling.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View eventView;

        EventResponseDTO event = events.get(position);

        // A missing start marks the placeholder and heading rows built in the constructor; any
        // event without a start is also drawn as a separator.
        if (event.getStart() == null) {
            eventView = new TitleSeparatorView(context, event, activity);
        } else {
            // The start is converted to epoch milliseconds so that DateUtils.isToday can compare
            // it with the device's current day.
            if (DateUtils.isToday(new DateTime(event.getStart().getDateTime()).getValue())) {
                eventView = new CurrentEventView(activity, event, invertedTeams, followFragment, fragment);
            } else {
                eventView = new CalendarEventView(activity, event, invertedTeams, followFragment, fragment);
            }
        }

        return eventView;
    }
}
