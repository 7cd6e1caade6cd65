package com.belvovan.library.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.VolleyError;
import com.belvovan.library.R;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.service.ApiRequestImplement;
import com.belvovan.library.app.service.ServiceConstants;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.FootballUtils;
import com.onesignal.OneSignal;

import java.util.List;

import org.json.JSONObject;

/**
 * The app's Application: reachable from everywhere through get(), starts OneSignal (its app id is
 * the manifest's onesignal_app_id) and fetches the backend ids of new follows.
 */
public class SportsApplication extends Application {

    private static SportsApplication instance;
    private String[] repeatedTeams;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.startInit(this).init();
    }

    public static SportsApplication get() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Normalized names of teams that exist in several countries.
     */
    public String[] getRepeatedTeams() {
        if (repeatedTeams == null) {
            repeatedTeams = getResources().getStringArray(R.array.repeated_teams);
        }
        return repeatedTeams;
    }

    /**
     * Asks the backend the id of each stored follow that has none; on its answer the follow keeps
     * the id and the push tag "team_<id>" is sent.
     */
    public void checkFollowsId() {
        List<FollowDTO> follows = FollowUtils.getFollowsObject();
        if (follows == null) {
            return;
        }
        String urlFollows = FootballUtils.getMetadataDto().getUrlBackend() + ServiceConstants.URL_PATH_FOLLOWS + "/";
        for (int i = 0; i < follows.size(); i++) {
            final FollowDTO follow = follows.get(i);
            if (follow.getId() != null) {
                continue;
            }
            String url = urlFollows + follow.getNormalizedName();
            ApiRequestImplement.get().JsonRequest(new ApiRequestDelegate() {
                @Override
                public void onApiRequestStart() {
                }

                @Override
                public void onApiRequestFinishOk(JSONObject json) {
                    String id = json.optString("id", null);
                    if (id != null) {
                        follow.setId(id);
                        FollowUtils.updateFollow(follow);
                        OneSignal.sendTag("team_" + id, String.valueOf(true));
                    }
                }

                @Override
                public void onApiRequestFinishFail(VolleyError error) {
                }
            }, url, null, ServiceConstants.REQUEST_TIMEOUT);
        }
    }
}
