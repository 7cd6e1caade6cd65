/*
 * Builds a tabbed view of tournament events for one menu entry of the hosting MainActivity.
 * onCreateView parses that entry's JSON into a MenuDTO and asks a FootballViewModel for event
 * groups of the selected site's tournaments. The fragment is the view model's delegate, so the
 * response comes back to the callbacks below. A non-empty response becomes one pager tab per
 * tournament that has events; an empty or failed one switches to the pre-request layout with a
 * list. The site index is re-read from shared preferences on every use through getDefaultPosition,
 * and menuDto must be parsed before any of those uses.
 */
package com.belvovan.library.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvovan.library.R;
import com.belvovan.library.app.GATracker;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.adapter.EventListAdapter;
import com.belvovan.library.app.adapter.TabAdapter;
import com.belvovan.library.app.delegate.FootballViewDelegate;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.dto.TournamentDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;
import com.belvovan.library.app.viewmodel.FootballViewModel;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TabsFragment extends BaseFragment implements FootballViewDelegate
{

    private final String     TAG        = getClass().getSimpleName();

    /**
     * Argument key holding the index passed to MainActivity.getMenu.
     */
    public static final String ARG_POSITION = "arg_position";

    private ListView         calendarListView;
    private SwipeRefreshLayout calendarSwipe;

    private ViewPager pager;
    private TabPageIndicator indicator;
    private FragmentPagerAdapter adapter;

    private FootballViewModel viewModel;

    private MenuDTO     menuDto;

    private LinearLayout preRequest;
    private LinearLayout posRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        int position = getArguments().getInt(ARG_POSITION);
        // The cast requires the fragment to be hosted by MainActivity, whose getMenu returns the
        // entry's JSON text.
        String sDto  = ((MainActivity) getActivity()).getMenu(position);

        try
        {
            menuDto = JacksonParser.get().toObject(sDto, MenuDTO.class);
        }
        catch (ParseError e)
        {
            LogUtils.e(TAG, e.toString());
            // On unparseable JSON no view is created and no request is sent, so none of the
            // delegate callbacks run for this instance.
            return null;
        }

        // Passing this makes the callbacks below receive the view model's results.
        viewModel = new FootballViewModel(this);

        // Joins the tournament ids of the selected site with commas, e.g. ids a, b, c give "a,b,c".
        // This requires that site to have at least one tournament.
        String metadatasGroup = menuDto.getSites()[getDefaultPosition()].getTournaments()[0].getId();
        for (int i = 1 ; i<menuDto.getSites()[getDefaultPosition()].getTournaments().length ; i++) {
            metadatasGroup += ","+menuDto.getSites()[getDefaultPosition()].getTournaments()[i].getId();
        }
        // The application context is used for the request rather than the activity.
        viewModel.getGroups(getActivity().getApplicationContext(), metadatasGroup);

        View view = inflater.inflate(R.layout.fragment_tabs, parent, false);


        // preRequest holds the list used for empty and failed responses; posRequest holds the
        // tabs, and exactly one of the two is shown at a time.
        preRequest = (LinearLayout) view.findViewById(R.id.fragment_tabs_pre_request);
        posRequest = (LinearLayout) view.findViewById(R.id.fragment_tabs_pos_request);

        calendarSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_tabs_swipe);
        pager = (ViewPager) view.findViewById(R.id.fragment_tabs_pager);
        indicator = (TabPageIndicator) view.findViewById(R.id.fragment_tabs_indicator);
        calendarListView = (ListView) view.findViewById(R.id.fragment_tabs_listview);


        // Needs calendarSwipe found first, since the listener is attached to it.
        setPullToRefesh();
        getActivity().setTitle(TranslateManager.get().getLocalized(menuDto.getName()));

        return view;
    }

    /**
     * Reads the site index saved under the menu name, defaulting to 0. Values that are not a site
     * index fall back to 0.
     */
    private int getDefaultPosition() {
        int position = SharedPrefUtil.get(getActivity()).getInt(menuDto.getName(), 0);
        // A null sites array leaves the stored value unchanged.
        if (menuDto.getSites() != null && position >= menuDto.getSites().length) {
            position =0;
        }
        return position;
    }

    @Override
    public void onRequestStart()
    {
        showProgress(getActivity());
    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO> listEvents)
    {
    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO>[] listEvents)
    {
        // A response arriving after the fragment left its activity is dropped.
        if (getActivity() != null)
        {
            dismissProgress();

            preRequest.setVisibility(View.GONE);
            posRequest.setVisibility(View.VISIBLE);

            //Remove empty tournaments
            int count = 0;
            // listEvents is indexed in the same order as the tournament ids joined into the
            // request, so entry i belongs to tournament i. Event list sizes [3, 0, 5] give count
            // 2.
            for (int i = 0; i<menuDto.getSites()[getDefaultPosition()].getTournaments().length ; i++) {
                if (listEvents[i].size() > 0) {
                    count+=1;
                }
            }

            if (count == 0) {
                // Every tournament came back empty, so no tabs are built.
                onVoidResponse();
            } else {
                // The generic array is created raw, as Java cannot create an array of
                // List<EventResponseDTO>.
                List<EventResponseDTO>[] listEventsCleaned  = new List[count];
                TournamentDTO[] listTournamentCleaned    = new TournamentDTO[count];

                count = 0;
                // Copies each non-empty list together with its tournament so the two arrays stay
                // paired; with sizes [3, 0, 5], indexes 0 and 2 move to 0 and 1. The count check
                // keeps writes inside arrays sized by the first pass.
                for (int i = 0; i<listEvents.length ; i++) {
                    if (listEvents[i].size() > 0 && count < listEventsCleaned.length) {
                        listEventsCleaned[count] = listEvents[i];
                        listTournamentCleaned[count] = menuDto.getSites()[getDefaultPosition()].getTournaments()[i];
                        count+=1;
                    }
                }


                // The child fragment manager makes the tab pages nested fragments of this one.
                adapter        = new TabAdapter(getChildFragmentManager(), listTournamentCleaned, listEventsCleaned);

                int defaultPosition = 0;

                // Keeps up to ten pages on each side of the current one alive, so switching tabs
                // does not rebuild their lists.
                pager.setOffscreenPageLimit(10);
                // Clears views left by a previous adapter before a refresh installs the new one.
                pager.removeAllViews();
                pager.setAdapter(adapter);
                pager.setCurrentItem(defaultPosition);
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageSelected(int position)
                    {
                        // Every page change asks the adapter to refresh its pages.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                    }
                });

                // The indicator is bound only after the adapter is set, because it takes its tabs
                // from the pager's adapter.
                indicator.setViewPager(pager);
                indicator.setCurrentItem(defaultPosition);
            }
        }
    }

    /**
     * Shows an empty event list in the pre-request area and stops both progress indicators.
     */
    private void onVoidResponse()
    {
        try
        {
            dismissProgress();
            calendarSwipe.setRefreshing(false);

            preRequest.setVisibility(View.VISIBLE);
            posRequest.setVisibility(View.GONE);

            List<EventResponseDTO> eventList  = new ArrayList<>();

            EventListAdapter listAdapter = new EventListAdapter(getActivity(), eventList, false, this);
            calendarListView.setAdapter(listAdapter);
        }
        catch (IllegalStateException e)
        {
        }
    }

    @Override
    public void onRequestFinishFail(String error)
    {
        try
        {
            dismissProgress();
            calendarSwipe.setRefreshing(false);

            preRequest.setVisibility(View.VISIBLE);
            posRequest.setVisibility(View.GONE);

            // Differs from onVoidResponse only in passing a null list and true as the third
            // argument.
            EventListAdapter listAdapter = new EventListAdapter(getActivity(), null, true, this);
            calendarListView.setAdapter(listAdapter);
            LogUtils.e(TAG, "get events: " + error);
        }
        catch (IllegalStateException e)
        {
        }
    }

    private void setPullToRefesh()
    {
        calendarSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {

                // Builds the same id list as onCreateView, from the selected site.
                String metadatasGroup = menuDto.getSites()[getDefaultPosition()].getTournaments()[0].getId();
                // Repeats the request with whichever site is selected at refresh time.
                for (int i = 1 ; i<menuDto.getSites()[getDefaultPosition()].getTournaments().length ; i++) {
                    metadatasGroup += ","+menuDto.getSites()[getDefaultPosition()].getTournaments()[i].getId();
                }

                viewModel.getGroups(TabsFragment.this.getActivity().getApplicationContext(), metadatasGroup);
                // Records the refresh for analytics, labelled with the stored json_name, or an
                // empty label when none is stored.
                GATracker.get(TabsFragment.this.getActivity()).sendEvent("calendar", "pullToRefresh", SharedPrefUtil.get(getActivity()).getString("json_name", ""));
            }
        });
    }
}
