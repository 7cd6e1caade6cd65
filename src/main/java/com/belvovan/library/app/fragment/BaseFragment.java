/*
 * Shared base for menu fragments that receive event-request callbacks. It implements
 * FootballViewDelegate with empty handlers for subclasses to override, and it owns one progress
 * dialog that is created lazily and cannot be cancelled. showProgress builds the dialog on first
 * use and shows it, while dismissProgress hides it only if it exists. refreshFragment is an empty
 * hook that FavoritesFragment overrides.
 */
package com.belvovan.library.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.belvovan.library.R;
import com.belvovan.library.app.delegate.FootballViewDelegate;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.MenuDTO;

import java.util.List;

public class BaseFragment extends Fragment implements FootballViewDelegate {
    public static final String ARG_POSITION = "arg_position";

    /**
     * Created on the first showProgress call and reused after that; its message comes from this
     * fragment's getString, so the fragment must be attached at that point.
     */
    private ProgressDialog mConnectionProgressDialog;

    protected MenuDTO menuDto;

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO> item) {

    }

    @Override
    public void onEventRequestFinishOk(List<EventResponseDTO>[] item) {

    }

    @Override
    public void onRequestFinishFail(String message) {
    }

    /**
     * Show progress dialog.
     */
    public void showProgress(Activity activity) {
        if (mConnectionProgressDialog == null) {
            mConnectionProgressDialog = new ProgressDialog(activity);
            mConnectionProgressDialog.setMessage(getString(R.string.please_wait));
            // With cancelable set to false, the back key cannot close the dialog; only
            // dismissProgress hides it.
            mConnectionProgressDialog.setCancelable(false);
        }

        mConnectionProgressDialog.show();
    }

    /**
     * Hide progress dialog.
     */
    public void dismissProgress() {
        if (mConnectionProgressDialog != null) {
            mConnectionProgressDialog.dismiss();
        }
    }

    public void refreshFragment() {

    }
}
