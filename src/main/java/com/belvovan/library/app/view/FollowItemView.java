/*
 * Shows one followed team as a row with its logo and name. Tapping anywhere on the row opens a
 * FollowDialog for the same FollowDTO.
 */
package com.belvovan.library.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovan.library.R;
import com.belvovan.library.app.dialog.FollowDialog;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.utils.FootballUtils;

public class FollowItemView extends LinearLayout {

	private ImageView logo;	
	private TextView name;

	public FollowItemView(Activity activity, FollowDTO dto, final BaseFragment fragment) {
		super(activity);

		inflate(getContext(), R.layout.view_follow_item, this);

		logo = (ImageView) findViewById(R.id.view_follow_logoteam);
		name = (TextView) findViewById(R.id.follow_item_name);

		// The logo is looked up by the normalized name, while the label uses the plain accent-free
		// name.
		FootballUtils.setLogo(activity, logo, dto.getNormalizedName());

		name.setText(dto.getName());

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				new FollowDialog(activity, dto, fragment).show();
			}
		});
	}

	/**
	 * Inflates nothing, so the logo and name fields stay null.
	 */
	public FollowItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
