/*
 * Builds a header row for an event list from one event's summary text. If the summary contains the
 * localized "no events" string or equals the "error in events" string, a special layout is
 * inflated; when the summary also contains the "add your follows" text, that layout gets buttons
 * that open menu entries in the hosting MainActivity. Any other summary gets the plain separator
 * layout, and in both cases the summary becomes the title text.
 */
package com.belvovan.library.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.TranslateManager;

public class TitleSeparatorView extends LinearLayout {

    private TextView title;
    private LinearLayout buttonsLayout;

    public TitleSeparatorView(Context context, EventResponseDTO event, final Activity act) {
        super(context);

        // The first check is a substring match and the second is an exact match, so an error
        // summary must match the resource string in full.
        if (event.getSummary().contains(getResources().getString(R.string.not_have_events)) || event.getSummary().equals(getResources().getString(R.string.error_in_events))) {

            inflate(getContext(), R.layout.view_title_separator_special, this);
            buttonsLayout = (LinearLayout) findViewById(R.id.separator_special_layout);
            title = (TextView) findViewById(R.id.separator_special_event_title);

            if (event.getSummary().contains(getResources().getString(R.string.add_your_follows))) {
                // One button per menu entry, skipping the first and the last
                for (int i = 1; i < FootballUtils.getMetadataDto().getMenu().length - 1; i++) {
                    // Copies the changing loop variable into a final local so that each listener
                    // keeps its own menu index; for a menu of length 5, buttons open indices 1, 2
                    // and 3.
                    final int index = i;
                    Button item = new Button(getContext());
                    item.setText(TranslateManager.get().getLocalized(FootballUtils.getMetadataDto().getMenu()[i].getName()));
                    // The click casts act to MainActivity, so an Activity of any other type fails
                    // with ClassCastException on the first tap, not at construction.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) act).selectItem(index);

                        }
                    });
                    buttonsLayout.addView(item);
                }
            }
        } else {
            inflate(getContext(), R.layout.view_title_separator, this);
            title = (TextView) findViewById(R.id.separator_event_title);
        }


        // Both branches assign title before this line, so it is never null here.
        title.setText(event.getSummary());
    }


    /**
     * This constructor inflates nothing, so title and buttonsLayout stay null.
     */
    public TitleSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
