/*
 * Supplies one tournament page for each entry of dto, pairing it with the event list at the same
 * index of groupEvents. Each tab is titled with the tournament's localized id or, failing that,
 * its name.
 */
package com.belvovan.library.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.TournamentDTO;
import com.belvovan.library.app.fragment.TournamentFragment;
import com.belvovan.library.app.utils.TranslateManager;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private TournamentDTO[] dto;
    private List<EventResponseDTO>[] groupEvents;

    public TabAdapter(FragmentManager fm, TournamentDTO[] dto, List<EventResponseDTO>[] groupEvents) {
        super(fm);
        this.dto = dto;
        this.groupEvents = groupEvents;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is dto.length, so position stays below it and the modulo leaves it unchanged;
        // for example, with 3 tournaments, position 2 gives index 2.
        return TournamentFragment.newInstance(dto[position % dto.length], groupEvents[position % dto.length]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public int getCount() {
        return dto.length;
    }

    public String getTitle(int position) {
        String name = TranslateManager.get().getLocalized(dto[position % dto.length].getId());
        // When localization returns the id unchanged, the tournament name is shown instead.
        if (name.equals(dto[position % dto.length].getId())) {
            name = dto[position % dto.length].getName();
        }
        return name;
    }
}
