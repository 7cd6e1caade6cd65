/*
 * Builds the rows of the drawer menu. Each string in items is both the key for the row's localized
 * title and the name looked up for its icon resource, and a fallback icon is used when the lookup
 * finds nothing.
 */
package com.belvovan.library.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.utils.ResourceUtils;
import com.belvovan.library.app.utils.TranslateManager;

public class DrawerAdapter extends ArrayAdapter<String> {

    private final MainActivity activity;
    private final String[] items;

    public DrawerAdapter(MainActivity activity, String[] items) {
        // The base adapter gets an array of nulls of the same length only so that its count
        // matches items; getView reads the titles from the items field instead.
        super(activity.getApplicationContext(), R.layout.list_item_drawer, new String[items.length]);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View eventView = inflater.inflate(R.layout.list_item_drawer, parent, false);
        TextView title = (TextView) eventView.findViewById(R.id.list_item_drawer_text);
        ImageView icon = (ImageView) eventView.findViewById(R.id.list_item_drawer_icon);
        title.setText(TranslateManager.get().getLocalized(items[position]));
        int id = ResourceUtils.getResourceId(activity.getApplicationContext(), items[position]);
        // When the lookup returns 0, the row falls back to the events drawable.
        if (id == 0) {
            id = R.drawable.events;
        }
        icon.setImageResource(id);
        return eventView;
    }
}
