/*
 * Shows one menu option as a title and a spinner of its sites. Each label is translated through
 * string resources when a resource with that name exists. Spinner positions match indices into
 * dto.getSites(), and getSelected and setSelected work in those positions.
 */
package com.belvovan.library.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.utils.ResourceUtils;

public class OptionItemView extends LinearLayout {

	private TextView title; 
	private Spinner spinner;

	public OptionItemView(Context context, MenuDTO dto) {
		super(context);
		
		inflate(getContext(), R.layout.view_option_item, this);

		title = (TextView) findViewById(R.id.option_title);
		spinner = (Spinner) findViewById(R.id.option_spinner);

		title.setText(translateTitle(dto.getName()));
		String[] arraySpinner = new String[dto.getSites().length];
		for (int i = 0; i < dto.getSites().length; i++) {
			arraySpinner[i] = translateTitle(dto.getSites()[i].getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, arraySpinner);	
		spinner.setAdapter(adapter);
	}

	public OptionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getSelected() {
		// Returns the index into the sites array, or -1 when nothing is selected.
		return spinner.getSelectedItemPosition();
	}

	public void setSelected(int position) {
		spinner.setSelection(position);
	}
	
	/**
	 * A resource id of 0 means no string resource has that name, so the raw name is returned
	 * unchanged.
	 */
	private String translateTitle(String title) {
		int resId = ResourceUtils.getStringId(getContext(), title);
		if (resId != 0) title = getContext().getString(resId);
		return title;	
	}
	
}
