/*
 * Builds a navigation drawer from the config's menu entries and swaps the content frame for the
 * fragment that matches the chosen entry. onCreate reads the metadata once, fills the drawer with
 * the entries' names and shows entry 0 only on a fresh start. selectItem picks the fragment from
 * the site type stored in preferences under the entry's name, and hands the fragment only the
 * entry's index. The action bar's home button opens or closes the drawer, and its settings item
 * replaces the content with SettingsFragment.
 */
package com.belvovan.library.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvovan.library.R;
import com.belvovan.library.app.adapter.DrawerAdapter;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.dto.MetadataDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.fragment.AboutFragment;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.fragment.FavoritesFragment;
import com.belvovan.library.app.fragment.FootballFragment;
import com.belvovan.library.app.fragment.SettingsFragment;
import com.belvovan.library.app.fragment.TabsFragment;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;

/**
 * Lists the config's menu in a drawer and shows the chosen entry; the first one shows at start.
 * Settings are reached from the action bar.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Item id of the settings action, compared again in onOptionsItemSelected.
     */
    private static final int MENU_SETTINGS = 1;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private MetadataDTO metadata;
    private boolean haveEventToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        metadata = FootballUtils.getMetadataDto();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // Rows follow the config's menu order, so a row's position is the same index that
        // selectItem and getMenu take.
        String[] names = new String[metadata.getMenu().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = metadata.getMenu()[i].getName();
        }
        drawerList.setAdapter(new DrawerAdapter(this, names));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager has already restored the shown fragment, and
        // selecting again would replace it with entry 0.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * The JSON of menu entry i, which the fragments parse back into a MenuDTO.
     */
    public String getMenu(int i) {
        try {
            return JacksonParser.get().toJson(metadata.getMenu()[i]);
        } catch (ParseError e) {
            // An entry that cannot be written as JSON gives null, so callers must handle null.
            return null;
        }
    }

    /**
     * Shows menu entry i: "about" without sites in AboutFragment, else by the type of the site
     * chosen for it in settings.
     */
    public void selectItem(int i) {
        MenuDTO menu = metadata.getMenu()[i];
        String type = null;
        if (menu.getSites() != null) {
            // The stored index can outlast a config with fewer sites: with 2 sites a saved 2 is
            // out of range and falls back to site 0.
            int position = SharedPrefUtil.get(this).getInt(menu.getName(), 0);
            if (position >= menu.getSites().length) {
                position = 0;
            }
            type = menu.getSites()[position].getType();
        }
        Fragment fragment;
        // An entry without sites that is not "about" keeps type null and gets FootballFragment. An
        // "about" entry that has sites goes by its site's type.
        if (menu.getSites() == null && "about".equals(menu.getName())) {
            fragment = new AboutFragment();
        } else if ("favorites".equals(type)) {
            fragment = new FavoritesFragment();
        } else if ("tabs".equals(type)) {
            fragment = new TabsFragment();
        } else {
            fragment = new FootballFragment();
        }
        Bundle args = new Bundle();
        // The fragment receives only the index, which it can pass to getMenu to get its entry.
        args.putInt(BaseFragment.ARG_POSITION, i);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

        // Keeps the highlighted row in step with the shown entry and closes the drawer after a
        // tap.
        drawerList.setItemChecked(i, true);
        drawerLayout.closeDrawer(drawerList);
    }

    public void setHaveEventToday(boolean haveEventToday) {
        this.haveEventToday = haveEventToday;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
            // Settings is not a drawer row, so no row should stay highlighted.
            drawerList.clearChoices();
            return true;
        }
        // The home button is the up arrow enabled in onCreate, and here it toggles the drawer.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
