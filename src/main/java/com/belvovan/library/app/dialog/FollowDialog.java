/*
 * Shows a confirmation dialog for following or unfollowing the item described by a FollowDTO.
 * onCreate sets up the window and views, then looks up the stored follows by normalized name to
 * choose the mode; when a stored follow is found, it replaces the DTO that was passed in. The OK
 * handler either adds the follow and asks the application to check follow ids, or removes the push
 * tag and the stored follow. In both cases it then dismisses the dialog and refreshes the fragment
 * if one was given.
 */
package com.belvovan.library.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.belvovan.library.R;
import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.FootballUtils;

public class FollowDialog extends Dialog {

    private int FOLLOW = 0;
    private int UNFOLLOW = 1;

    private ImageView logo;
    private TextView name;
    private TextView question;

    private Button buttonOk;
    private Button buttonCancel;

    private FollowDTO dto;
    private BaseFragment fragment;
    /**
     * FOLLOW is the starting mode; onCreate switches to UNFOLLOW when the item is already
     * followed.
     */
    private int mode = FOLLOW;

    public FollowDialog(Activity activity, FollowDTO dto, BaseFragment fragment) {
        super(activity);
        this.dto = dto;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_follow);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));

        logo = (ImageView) findViewById(R.id.dialog_follow_logoteam);
        name = (TextView) findViewById(R.id.dialog_follow_name);
        question = (TextView) findViewById(R.id.dialog_follow_question);

        buttonOk = (Button) findViewById(R.id.dialog_follow_button_ok);
        buttonCancel = (Button) findViewById(R.id.dialog_follow_button_cancel);

        if (FollowUtils.isFollowed(dto.getNormalizedName())) {
            mode = UNFOLLOW;
            // The stored copy replaces the DTO that was passed in, so an unfollow uses the id
            // saved with the follow for the push tag; a null result keeps the original DTO.
            FollowDTO f = FollowUtils.getFollowed(dto.getNormalizedName());
            if (f != null)
                dto = f;
        }

        if (mode == FOLLOW) {
            question.setText(R.string.follow_question);
        } else {
            question.setText(R.string.unfollow_question);
        }

        FootballUtils.setLogo(getContext(), logo, dto.getNormalizedName());
        name.setText(dto.getNameWithAccent());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == FOLLOW) {
                    FollowUtils.addFollow(dto);
                    SportsApplication.get().checkFollowsId();
                } else {
                    // A follow with no id skips tag deletion; for example, id 42 deletes the tag
                    // team_42.
                    if (dto.getId() != null)
                        OneSignal.deleteTag("team_" + dto.getId());
                    FollowUtils.removeFollow(dto.getNormalizedName());
                }
                // The dialog is dismissed before the refresh; when fragment is null, nothing is
                // refreshed.
                dismiss();
                if (fragment != null)
                    fragment.refreshFragment();
            }
        });
    }
}
