/*
 * Builds the About screen for one navigation menu entry. onCreateView reads the ARG_POSITION
 * argument, asks MainActivity for that menu's JSON text and parses it into menuDto. It then
 * inflates the layout through getAboutFragment and sets the activity title to the localized menu
 * name. If parsing fails, it logs the error and returns null, so no view is built and the title is
 * left unchanged. getAboutFragment reports a page view, shows the stored team logo and the app
 * version, and wires the mail button to a send intent and the logo to a tap counter.
 */
package com.belvovan.library.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovan.library.R;
import com.belvovan.library.app.GATracker;
import com.belvovan.library.app.activity.MainActivity;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.utils.AndroidUtils;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;

public class AboutFragment extends Fragment {
    public static final String ARG_POSITION = "arg_position";
    private final String TAG = getClass().getSimpleName();
    private MenuDTO menuDto;
    /**
     * Counts logo taps for the life of this fragment instance and is never reset, so the toast
     * keeps appearing once the threshold is passed.
     */
    private int counterTaps = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        int i = getArguments().getInt(ARG_POSITION);
        //get name menu
        String sDto = ((MainActivity) getActivity()).getMenu(i);
        //parse String to MenuDTO
        try {
            menuDto = JacksonParser.get().toObject(sDto, MenuDTO.class);

        } catch (ParseError e) {
            LogUtils.e(TAG, e.toString());
            return rootView;
        }

        rootView = getAboutFragment(inflater, container);

        getActivity().setTitle(TranslateManager.get().getLocalized(menuDto.getName()));
        return rootView;
    }

    private View getAboutFragment(LayoutInflater inflater, ViewGroup container) {
        GATracker.get(getActivity()).sendPage(menuDto.getName(), null);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ImageView logoTeam = (ImageView) view.findViewById(R.id.team_logo);
        TextView tVersion = (TextView) view.findViewById(R.id.about_version);
        // Uses resource id 0 when no logo id has been stored under resource_logo_id.
        logoTeam.setImageResource(SharedPrefUtil.get(getActivity()).getInt("resource_logo_id", 0));
        tVersion.setText(getString(R.string.version_x, AndroidUtils.getVersionName(getActivity())));

        Button mail = (Button) view.findViewById(R.id.about_mail);
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GATracker.get(getActivity()).sendEvent("about", "email", null);
                String subject = getString(R.string.app) + " " + getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The email chooser is started as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // EXTRA_EMAIL takes an array of recipients; here it holds the single address from
                // resources.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.my_mail)});
                startActivity(intent);
            }
        });

        logoTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterTaps++;
                // Taps 1 to 4 do nothing; tap 5 and every later tap show the toast, because
                // counterTaps only grows.
                if (counterTaps > 4) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.by_pablo_carballo, Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }
}
