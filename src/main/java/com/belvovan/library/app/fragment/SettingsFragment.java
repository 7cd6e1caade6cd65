/*
 * Builds the settings screen from the config: one OptionItemView per menu entry with more than one
 * site, two check boxes bound to boolean preferences, and the list of follows. The check boxes
 * save on every change, but the site choices are saved only in onPause, keyed by the entry name
 * each view holds in its tag. refreshFragment rebuilds the follow rows, and each FollowItemView is
 * given this fragment to call back.
 */
package com.belvovan.library.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belvovan.library.R;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.view.FollowItemView;
import com.belvovan.library.app.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The site to show for each menu entry that has several (stored under the entry's name, read by
 * the fragments' getDefaultPosition), the "euro" time format, the "notification" switch and the
 * follows, each of which opens its FollowDialog.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Keeps the option views so onPause can save their selections. It is cleared in onCreateView
     * so a recreated view does not keep rows from the old one.
     */
    private final List<OptionItemView> options = new ArrayList<>();
    private LinearLayout follows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.settings_options);
        options.clear();
        MenuDTO[] menus = FootballUtils.getMetadataDto().getMenu();
        for (int i = 0; i < menus.length; i++) {
            MenuDTO menu = menus[i];
            // Entries with one site or none offer no choice, so they get no row.
            if (menu.getSites() != null && menu.getSites().length > 1) {
                OptionItemView option = new OptionItemView(getActivity(), menu);
                int position = SharedPrefUtil.get(getActivity()).getInt(menu.getName(), 0);
                // Same fallback as MainActivity.selectItem: a stored index past the current site
                // count shows the first site.
                if (position >= menu.getSites().length) {
                    position = 0;
                }
                option.setSelected(position);
                // The tag carries the preference key that onPause writes under.
                option.setTag(menu.getName());
                optionsLayout.addView(option);
                options.add(option);
            }
        }
        bindSwitch(view, R.id.settings_euro, "euro");
        bindSwitch(view, R.id.settings_notification, "notification");

        follows = (LinearLayout) view.findViewById(R.id.settings_follows);
        // Needs follows, assigned just above, since refreshFragment fills it.
        refreshFragment();
        getActivity().setTitle(R.string.settings);
        return view;
    }

    private void bindSwitch(View view, int id, final String key) {
        CheckBox box = (CheckBox) view.findViewById(id);
        // Both switches count as on until the user changes them.
        box.setChecked(SharedPrefUtil.get(getActivity()).getBoolean(key, true));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtil.get(getActivity()).saveBoolean(key, isChecked);
            }
        });
    }

    /**
     * The chosen sites are stored when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < options.size(); i++) {
            OptionItemView option = options.get(i);
            // Saved under the entry's name, the key MainActivity.selectItem reads, so the choice
            // applies the next time that entry is selected.
            SharedPrefUtil.get(getActivity()).saveInt((String) option.getTag(), option.getSelected());
        }
    }

    /**
     * Lists the follows again, as after a FollowDialog.
     */
    @Override
    public void refreshFragment() {
        // Cleared first so repeated calls do not add duplicate rows. A null list means no follows
        // are stored and leaves the section empty.
        follows.removeAllViews();
        List<FollowDTO> list = FollowUtils.getFollowsObject();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                follows.addView(new FollowItemView(getActivity(), list.get(i), this));
            }
        }
    }
}
