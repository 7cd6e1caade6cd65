/*
 * Shows the list of events for the user's followed items in one menu entry. onCreateView parses
 * the menu JSON from MainActivity, binds the list and swipe views, installs the pull-to-refresh
 * listener and calls refreshFollows. refreshFollows joins the stored follow ids into a comma list
 * and asks FootballViewModel for the favorites. The view model reports back through the delegate
 * callbacks: onRequestStart shows the progress dialog, onEventRequestFinishOk sorts the events by
 * start time, fills the adapter and tells MainActivity whether any event is today, and
 * onRequestFinishFail shows an empty list. idsFollows is shared by refreshFollows and the swipe
 * listener, so a swipe reuses the ids from the last refresh.
 */
package com.belvovan.library.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.api.client.util.DateTime;
import com.belvovan.library.R;
import com.belvovan.library.app.GATracker;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.adapter.EventListAdapter;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.EventUtils;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;
import com.belvovan.library.app.viewmodel.FootballViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesFragment extends BaseFragment {

    public static final String ARG_POSITION = "arg_position";
    private final String TAG = getClass().getSimpleName();

    private ListView calendarListView;
    private SwipeRefreshLayout calendarSwipe;
    private EventListAdapter listAdapter;

    /**
     * Comma-separated follow ids from the last refreshFollows call; an empty value means there is
     * nothing to fetch, which the swipe listener checks.
     */
    private String idsFollows = "";

    /**
     * Built with this fragment as its delegate, so the view model's results arrive in the callback
     * methods below.
     */
    private FootballViewModel viewModel = new FootballViewModel(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        int i = getArguments().getInt(ARG_POSITION);

        // get name menu
        String sDto = ((MainActivity) getActivity()).getMenu(i);
        // parse String to MenuDTO
        try {
            menuDto = JacksonParser.get().toObject(sDto, MenuDTO.class);
        } catch (ParseError e) {
            LogUtils.e(TAG, e.toString());
            // On a parse failure, the method returns before any view is inflated and before the
            // title is set.
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        calendarSwipe = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_favorites_swipe);
        calendarListView = (ListView) rootView.findViewById(R.id.fragment_favorites_listview);

        // refreshFollows may call onEventRequestFinishOk right away, and that method uses
        // calendarListView and calendarSwipe, so both must already be bound here.
        setPullToRefesh();
        refreshFollows();
        getActivity().setTitle(TranslateManager.get().getLocalized(menuDto.getName()));

        return rootView;
    }

    private void refreshFollows() {
        // Cleared first so that ids from an earlier refresh never carry over.
        idsFollows = "";
        List<FollowDTO> follows = FollowUtils.getFollowsObject();
        // With no follows, an empty list is shown directly and no request is made.
        if (follows == null || follows.size() == 0){
            onEventRequestFinishOk(new ArrayList<EventResponseDTO>());
            return;
        }
        for (int i = 0; i < follows.size(); i++) {
            // Null or empty ids are skipped, and each kept id gets a trailing comma; for example,
            // ids "12" and "34" give "12,34,".
            if (follows.get(i).getId() != null && !follows.get(i).getId().equals("")){
                idsFollows += follows.get(i).getId() + ",";
            }
        }
        // Drops the trailing comma, so "12,34," becomes "12,34" and a single "5," becomes "5". If
        // every id was skipped, the string is empty and an empty list is shown instead.
        if (idsFollows != null && idsFollows.length() > 1) {
            idsFollows = idsFollows.substring(0, idsFollows.length() - 1);
            viewModel.getFavorites(getActivity().getApplicationContext(),idsFollows);
        } else {
            onEventRequestFinishOk(new ArrayList<EventResponseDTO>());
        }

    }

    @Override
    public void onRequestStart() {
        showProgress(getActivity());
    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO> item) {
        // A result can arrive after the fragment has detached; with no activity, nothing is
        // touched.
        if (getActivity() != null) {
            List<EventResponseDTO> orderedList = getOrderedList(item);
            // dismiss progress dialog
            dismissProgress();

            listAdapter = new EventListAdapter(getActivity(), orderedList,true, this);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);

            // Updates MainActivity's today flag from the list that was just shown.
            checkEventsToday(orderedList);
        }
    }

    @Override
    public void onRequestFinishFail(String message) {
        try {
            dismissProgress();
            // A null list is passed so the list view shows no events after a failure.
            listAdapter = new EventListAdapter(getActivity(), null,true, this);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);

            LogUtils.e(TAG, "get events: " + message);
        }catch (IllegalStateException ex){
            // ignored: the fragment is no longer usable
        }
    }

    private void setPullToRefesh() {
        calendarSwipe.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        calendarSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe only refetches with the ids from the last refreshFollows. With no ids,
                // the spinner is stopped at once, because no callback would arrive to stop it.
                if (idsFollows != null && !idsFollows.equals("")) {
                    viewModel.getFavorites(getActivity().getApplicationContext(), idsFollows);
                    // The analytics label is the stored json_name value, or empty when it is
                    // unset.
                    GATracker.get(getActivity()).sendEvent("calendar", "pullToRefresh", SharedPrefUtil.get(getActivity()).getString("json_name", ""));
                } else {
                    calendarSwipe.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Order a list of events
     *
     * @param list
     * @return list ordered with tournaments with next start time
     */
    private List<EventResponseDTO> getOrderedList(List<EventResponseDTO> list) {
        // Sorts events by start time without a comparator. Start times are copied into a long
        // array and sorted, then for each distinct time every event with that time is appended in
        // original list order. For example, starts 30, 10, 30 sort to 10, 30, 30: time 10 adds the
        // second event, the first 30 adds the first and third events, and the repeated 30 is
        // skipped. The nested scan takes quadratic time.
        List<EventResponseDTO> eventsOrdered = new ArrayList<EventResponseDTO>();
        long[] array = new long[(list.size())];
        //convertir de lista to array
        for (int i = 0; i < array.length; i++) {
            // DateTime.getValue gives milliseconds since the epoch, so equal instants compare
            // equal as longs.
            array[i] = new DateTime(list.get(i).getStart().getDateTime()).getValue();
        }

        //Ordenar el array de menos a mayor
        Arrays.sort(array);

        //almacenar en eventOrdered la lista ordenada
        for (int i = 0; i < array.length; i++) {
            // equal start times are all added by the inner loop at their first occurrence
            if (i > 0 && array[i] == array[i - 1]) {
                continue;
            }
            for (int j = 0; j < array.length; j++) {
                // Each event's value is recomputed here because array is now sorted and no longer
                // lines up with list indices.
                if (array[i] == new DateTime(list.get(j).getStart().getDateTime()).getValue()) {
                    eventsOrdered.add(list.get(j));
                }
            }
        }
        return eventsOrdered;
    }


    /**
     * Check if the list contains any event takes place today
     * @param list set if match the current day
     */
    private void checkEventsToday(List<EventResponseDTO> list) {
        // If any event passes the filter, MainActivity's flag is set to true, otherwise to false;
        // the flag is updated on every successful load.
        List<EventResponseDTO> eventsFiltred = EventUtils.getEventsFiltred(list, true);
        if (eventsFiltred.size() > 0) {
            ((MainActivity) getActivity()).setHaveEventToday(true);
        } else {
            ((MainActivity) getActivity()).setHaveEventToday(false);
        }
    }

    @Override
    public void refreshFragment() {
        // Rebuilds the ids from the current follows, so changes to the follows take effect without
        // recreating the view.
        refreshFollows();
    }
}
