/*
 * Filters and deduplicates lists of EventResponseDTO. The two filters keep each event whose test
 * equals the flag, in the original order: one tests whether the start is today, the other whether
 * it is after the current time. The third method keeps the first event for each summary.
 */
package com.belvovan.library.app.utils;

import android.text.format.DateUtils;

import com.google.api.client.util.DateTime;
import com.belvovan.library.app.dto.EventResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {
    public static List<EventResponseDTO> getEventsFiltred(List<EventResponseDTO> events, boolean today) {
        List<EventResponseDTO> listEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            // The start is wrapped in a DateTime to get epoch milliseconds, and DateUtils.isToday
            // judges it in the device's time zone.
            if (DateUtils.isToday(new DateTime(events.get(i).getStart().getDateTime()).getValue()) == today) {
                listEvents.add(events.get(i));
            }
        }

        return listEvents;
    }

    public static List<EventResponseDTO> getNextEvents(List<EventResponseDTO> events, boolean next) {
        List<EventResponseDTO> listEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            // An event that starts exactly now counts as not next.
            if ((new DateTime(events.get(i).getStart().getDateTime()).getValue() > System.currentTimeMillis()) == next) {
                listEvents.add(events.get(i));
            }
        }
        return listEvents;
    }

    public static List<EventResponseDTO> getUniqueEvents(List<EventResponseDTO> list) {
        // Null or one-element input is returned as the same object, not a copy.
        if (list == null || list.size() < 2) {
            return list;
        }
        List<EventResponseDTO> finalList = new ArrayList<>();
        finalList.add(list.get(0));

        boolean isNew;
        for (int i = 1; i < list.size(); i++) {
            isNew = true;
            // Each event is compared with every event already kept. Example: summaries A, B, A, C
            // give A, B, C.
            for (int j = 0; j < finalList.size(); j++) {
                if (list.get(i).getSummary().equals(finalList.get(j).getSummary())) {
                    isNew = false;
                }
            }
            if (isNew) {
                finalList.add(list.get(i));
            }
        }

        return finalList;
    }
}
