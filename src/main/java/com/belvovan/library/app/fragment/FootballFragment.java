/*
 * Renders one menu entry whose kind comes from its JSON. onCreateView parses the menu text from
 * MainActivity into menuDto. It then picks the site index saved in shared preferences under the
 * menu name and, by that site's type, inflates a web page, an event calendar, or a plain favorites
 * or tabs layout. A menu without sites that is named about gets the about screen. For calendars,
 * the tournament ids are joined and passed to FootballViewModel, which calls back into this
 * fragment to show the progress dialog, fill the sorted event list, or show an empty list on
 * failure.
 */
package com.belvovan.library.app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.belvovan.library.R;
import com.belvovan.library.app.GATracker;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.adapter.EventListAdapter;
import com.belvovan.library.app.delegate.FootballViewDelegate;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.dto.TournamentDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.AndroidUtils;
import com.belvovan.library.app.utils.EventUtils;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;
import com.belvovan.library.app.viewmodel.FootballViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FootballFragment extends Fragment implements FootballViewDelegate {
    public static final String ARG_POSITION = "arg_position";

    private final String TAG = getClass().getSimpleName();

    private MenuDTO menuDto;

    private ListView calendarListView;
    private SwipeRefreshLayout calendarSwipe;
    private EventListAdapter listAdapter;

    /**
     * Created at the start of every onCreateView call, before the menu is parsed, so
     * onRequestStart and the finish callbacks always find a dialog.
     */
    protected ProgressDialog mConnectionProgressDialog;

    private FootballViewModel viewModel = new FootballViewModel(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        mConnectionProgressDialog = new ProgressDialog(getActivity());
        mConnectionProgressDialog.setMessage(getString(R.string.please_wait));
        mConnectionProgressDialog.setCancelable(false);

        int i = getArguments().getInt(ARG_POSITION);

        //get name menu
        String sDto = ((MainActivity) getActivity()).getMenu(i);
        //parse String to MenuDTO
        try {
            menuDto = JacksonParser.get().toObject(sDto, MenuDTO.class);
        } catch (ParseError e) {
            LogUtils.e(TAG, e.toString());
            return rootView;
        }

        // Without sites, only the name about has a screen. Any other name logs a warning and
        // leaves rootView null, although the title is still set.
        if (menuDto.getSites() == null) {
            if (menuDto.getName().equals("about")) {
                rootView = getAboutFragment(inflater, container);
            } else {
                LogUtils.w(TAG, "Unimplemented name: " + menuDto.getName());
            }


        } else {
            // getDefaultPosition is read again for each check, and it always yields the same
            // in-range index for one call of onCreateView.
            GATracker.get(getActivity()).sendPage(menuDto.getName(), menuDto.getSites()[getDefaultPosition()].getType());
            // Type strings must match exactly; an unknown type logs a warning and leaves rootView
            // null.
            if (menuDto.getSites()[getDefaultPosition()].getType().equals("web")) {
                rootView = getWebFragment(inflater, container);
            } else if (menuDto.getSites()[getDefaultPosition()].getType().equals("calendar")) {
                rootView = getCalendarFragment(inflater, container);
            } else if (menuDto.getSites()[getDefaultPosition()].getType().equals("favorites")){
                rootView = getFavoritesFragment(inflater, container);
            } else if (menuDto.getSites()[getDefaultPosition()].getType().equals("tabs")){
                rootView = getTabsFragment(inflater, container);
            }else {
                LogUtils.w(TAG, "Unimplemented type: " + menuDto.getSites()[getDefaultPosition()].getType());
            }
        }

        getActivity().setTitle(TranslateManager.get().getLocalized(menuDto.getName()));
        return rootView;
    }

    private int getDefaultPosition() {
        // The index is stored per menu name and is 0 when nothing is saved. For example, a saved 3
        // with a menu that now has 2 sites fails 3 < 2 and is reset to site 0.
        int position = SharedPrefUtil.get(getActivity()).getInt(menuDto.getName(), 0);
        //Verify if the number of sites in menu has decreased
        if (menuDto.getSites() != null && position >= menuDto.getSites().length) {
            position = 0;
        }
        return position;
    }


    @Override
    public void onRequestStart() {
        // The dialog was built in onCreateView, so it exists whenever the view model starts a
        // request.
        mConnectionProgressDialog.show();

    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO> item) {
        // A result can arrive after the fragment has detached; with no activity, nothing is
        // touched.
        if (getActivity() != null) {
        	List<EventResponseDTO> orderedList = getOrderedList(item);
            //dismiss progress dialog
            mConnectionProgressDialog.dismiss();

            listAdapter = new EventListAdapter(getActivity(), orderedList,false, null);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);
            
            // Updates MainActivity's today flag from the sorted list just shown.
            checkEventsToday(orderedList);
        }
    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO>[] item) {
    	//TODO metodo redundante para implementar la interface
    }

    @Override
    public void onRequestFinishFail(String message) {
        try {
            mConnectionProgressDialog.dismiss();
            // A null list is passed so the list view shows no events after a failure.
            listAdapter = new EventListAdapter(getActivity(), null,false, null);
            calendarListView.setAdapter(listAdapter);
            calendarSwipe.setRefreshing(false);

            LogUtils.e(TAG, "get events: " + message);
        }catch (IllegalStateException ex){
            // ignored: the fragment is no longer usable
        }
    }


    private View getAboutFragment(LayoutInflater inflater, ViewGroup container) {
        // Builds the same about screen as AboutFragment, but without the logo tap counter.
        GATracker.get(getActivity()).sendPage(menuDto.getName(), null);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ImageView logoTeam = (ImageView) view.findViewById(R.id.team_logo);
        TextView tVersion = (TextView) view.findViewById(R.id.about_version);
        logoTeam.setImageResource(SharedPrefUtil.get(getActivity()).getInt("resource_logo_id", 0));
        tVersion.setText(getString(R.string.version_x, AndroidUtils.getVersionName(getActivity())));

        Button mail = (Button) view.findViewById(R.id.about_mail);
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GATracker.get(getActivity()).sendEvent("about", "email", null);
                String subject = getString(R.string.app) + " " + getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.my_mail)});
                startActivity(intent);
            }
        });
        return view;
    }

    private View getWebFragment(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = (WebView) view.findViewById(R.id.fragment_webview);
        webView.setWebViewClient(new MyWebViewClient());
        // All settings are applied before loadUrl so that the first page load already uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Loads the URL of the same site index that onCreateView chose.
        webView.loadUrl(menuDto.getSites()[getDefaultPosition()].getUrl());

        return view;
    }

    private View getCalendarFragment(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        calendarSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_calendar_swipe);
        calendarListView = (ListView) view.findViewById(R.id.fragment_calendar_listview);

        TournamentDTO[] tournaments = menuDto.getSites()[getDefaultPosition()].getTournaments();
        // Joins tournament ids with commas, so ids 7, 9 and 11 give "7,9,11". At least one
        // tournament is required, because index 0 is read directly.
        String ids = tournaments[0].getId();
        for (int i = 1; i < tournaments.length; i++) {
            ids += "," + tournaments[i].getId();
        }
        // The listener captures these same ids, so a pull refreshes exactly this calendar.
        setPullToRefesh(ids);
        // Starts the request; results come back through onRequestStart and the finish callbacks.
        viewModel.getEvents(getActivity().getApplicationContext(),ids);

        return view;
    }

    private View getFavoritesFragment(LayoutInflater inflater, ViewGroup container) {
        // Only inflates the layout; nothing is loaded for this type here.
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        return view;
    }

    private View getTabsFragment(LayoutInflater inflater, ViewGroup container) {
        // Only inflates the layout; nothing is loaded for this type here.
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        return view;
    }


    /**
     * Setup event of pull to refresh in the calendar view
     */
    private void setPullToRefesh(final String ids) {
        calendarSwipe.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        calendarSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the favorites screen, this always refetches and relies on the finish
                // callbacks to stop the spinner.
                viewModel.getEvents(getActivity().getApplicationContext(), ids);
                GATracker.get(getActivity()).sendEvent("calendar", "pullToRefresh", SharedPrefUtil.get(getActivity()).getString("json_name", ""));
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
        // Sorts events by start time in ascending order: the sorted array of times drives the
        // order, and for each distinct time every matching event is added in list order. For
        // example, starts 50, 20, 50, 20 give events two and four, then one and three.
        List<EventResponseDTO> eventsOrdered = new ArrayList<EventResponseDTO>();
        long[] array = new long[(list.size())];
        //convertir de lista to array
        for (int i = 0; i < array.length; i++) {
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
                // The value is recomputed per event because the sorted array no longer lines up
                // with list indices.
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
        // If any event passes the filter, MainActivity's flag is set to true, otherwise to false.
        List<EventResponseDTO> eventsFiltred = EventUtils.getEventsFiltred(list, true);
        if (eventsFiltred.size() > 0) {
            ((MainActivity) getActivity()).setHaveEventToday(true);
        } else {
            ((MainActivity) getActivity()).setHaveEventToday(false);
        }
    }


    /**
     * Inner class which overwrite the method shouldOverrideUrlLoading
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                view.getContext().startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
