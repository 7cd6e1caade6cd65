/*
 * Shows one tournament's events as a list ordered by start time, and is built as a page of the
 * tabbed view through newInstance. onCreateView displays the events it was given through the same
 * callback that handles a view model response. Pull to refresh asks the view model for that
 * tournament's events by id, and a success reorders the list, rebinds the adapter and tells
 * MainActivity whether any event falls today. Only the tournament survives saved state.
 */
package com.belvovan.library.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belvovan.library.R;
import com.belvovan.library.app.GATracker;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.adapter.EventListAdapter;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.TournamentDTO;
import com.belvovan.library.app.utils.EventUtils;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.viewmodel.FootballViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TournamentFragment extends BaseFragment
{

    private final String               TAG         = getClass().getSimpleName();

    private TournamentDTO              dto;

    private EventListAdapter           listAdapter;

    private Button tableButton;


    private ListView                   calendarListView;
    private SwipeRefreshLayout         calendarSwipe;

    /**
     * Saved-state key for the tournament.
     */
    private static final String KEY_CONTENT = "Fragment:Content";

    private List<EventResponseDTO> groupEvents;

    private FootballViewModel viewModel;

    /**
     * dto and the events are kept only in fields, not in the arguments Bundle. A fragment the
     * system recreates gets dto back from its saved state, but no events.
     */
    public static TournamentFragment newInstance(TournamentDTO dto, List<EventResponseDTO> listEvents )
    {
        TournamentFragment f = new TournamentFragment();
        f.dto = dto;
        f.groupEvents = listEvents;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tournament written by onSaveInstanceState; the event list is not
            // restored.
            dto = (TournamentDTO) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {

        // Passing this routes the view model's results to onRequestStart, onEventRequestFinishOk
        // and onRequestFinishFail below.
        viewModel = new FootballViewModel(this);

        View view = inflater.inflate(R.layout.fragment_tournament, parent, false);

        calendarSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_tournament_swipe);
        calendarListView = (ListView) view.findViewById(R.id.fragment_tournament_listview);
        tableButton = (Button) view.findViewById(R.id.fragment_tournament_button_table);

        setPullToRefesh();

        // Shows the events passed to newInstance through the same path as a fresh response. A
        // recreated fragment has none and removes itself, so that the tabs' next response adds a
        // new page in its place instead of reusing this one by its tag.
        if (groupEvents != null) {
            onEventRequestFinishOk(groupEvents);
        } else {
            getFragmentManager().beginTransaction().remove(this).commit();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, dto);
    }

    private void setPullToRefesh()
    {
        calendarSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Refresh asks for events by the tournament's id; the result replaces the list
                // through onEventRequestFinishOk.
                viewModel.getFavorites(TournamentFragment.this.getActivity().getApplicationContext(), dto.getId());
                GATracker.get(TournamentFragment.this.getActivity()).sendEvent("calendar", "pullToRefresh", SharedPrefUtil.get(getActivity()).getString("json_name", ""));
            }
        });
    }

    @Override
    public void onRequestStart()
    {
        showProgress(getActivity());
    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO> events)
    {
        if (getActivity() != null)
        {
            // Sorting happens before the list is bound, so the adapter always receives start-time
            // order.
            List<EventResponseDTO> orderedList = getOrderedList(events);
            dismissProgress();

            listAdapter = new EventListAdapter(getActivity(), orderedList, false, this);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);
            // Runs on every successful load, so the activity's today flag follows the latest data.
            checkEventsToday(orderedList);
        }
    }

    @Override
    public void onRequestFinishFail(String error)
    {
        try
        {
            dismissProgress();
            // On failure the list is rebound with a null event list.
            listAdapter = new EventListAdapter(getActivity(), null, false, this);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);
            LogUtils.e(TAG, "get events: " + error);
        }
        catch (IllegalStateException e)
        {
        }
    }


    /**
     * Collects each event's start in milliseconds through the Google API client DateTime, sorts
     * those values, then for each distinct time adds every event with that start in input order.
     * Starts 30, 10, 30 sort to 10, 30, 30: step 0 adds the event at 10, step 1 adds both events
     * at 30, and step 2 is skipped. Each event's start is parsed once per outer step, so the cost
     * grows with the square of the list size.
     */
    private List<EventResponseDTO> getOrderedList(final List<EventResponseDTO> events)
    {
        List<EventResponseDTO> eventsOrdered = new ArrayList<>();


        long[] array = new long[events.size()];

        for (int i =0 ; i < events.size() ; i++){
            array[i] = new com.google.api.client.util.DateTime(events.get(i).getStart().getDateTime()).getValue();
        }

        Arrays.sort(array);

        for (int i =0 ; i < events.size() ; i++){
            // Events sharing a start time were all added at the first occurrence of that time
            if (i > 0 && array[i] == array[i - 1]) {
                continue;
            }
            for (int j =0 ; j < events.size() ; j++) {
                if(array[i] == new com.google.api.client.util.DateTime(events.get(j).getStart().getDateTime()).getValue()){
                    eventsOrdered.add(events.get(j));
                }
            }
        }

        return eventsOrdered;
    }

    /**
     * The second argument of getEventsFiltred is true; a non-empty filtered list marks the
     * activity as having events today.
     */
    private void checkEventsToday(List<EventResponseDTO> items)
    {
        items = EventUtils.getEventsFiltred(items, true);
        ((MainActivity) getActivity()).setHaveEventToday(items.size() > 0);
    }


}
