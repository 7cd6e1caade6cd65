/*
 * Loads the app's startup configuration JSON for the splash screen. The constructor stores the
 * branding and sport settings in shared preferences, builds the configuration URL from a stored
 * base URL, and sends the request at once. retry resends to that same URL. A successful result
 * reaches the delegate as raw JSON text, and checkExtraNotification tags push notifications with
 * each followed team's id.
 */
package com.belvovan.library.app.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.onesignal.OneSignal;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.delegate.SplashViewDelegate;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.service.ApiRequestImplement;
import com.belvovan.library.app.service.ServiceConstants;
import com.belvovan.library.app.utils.FollowUtils;
import com.belvovan.library.app.utils.LogUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashViewModel implements ApiRequestDelegate {

    private SplashViewDelegate view;
    private Context context;
    private String url;

    /**
     * view must also be an Activity, or the cast below throws ClassCastException.
     */
    public SplashViewModel(SplashViewDelegate view, String jsonName, int resourceLogoId,int bgColor, int sportId) {
        this.view = view;
        context = ((Activity) view).getApplicationContext();
        // The built-in base is used only when no base URL is stored; with base "B" and jsonName
        // "club" the URL becomes "B/json/club.json".
        url = SharedPrefUtil.get(context).getString(ServiceConstants.KEY_URL_BASE, "https://json-host.example") + "/json/" + jsonName + ".json";
        SharedPrefUtil.get(context).saveString("json_name", jsonName);
        SharedPrefUtil.get(context).saveInt("resource_logo_id",resourceLogoId);
        SharedPrefUtil.get(context).saveInt("background_color",bgColor);
        SharedPrefUtil.get(context).saveInt("client_sport",sportId);
        LogUtils.createInstance();
        // The request is sent during construction, so callers need no separate start call.
        retry();
    }

    public void retry() {
        // Uses a fixed 5000 ms timeout, not ServiceConstants.REQUEST_TIMEOUT.
        ApiRequestImplement.get().JsonRequest(this, url, null,5000L);
    }

    @Override
    public void onApiRequestStart() {
        view.onRequestStart();
    }

    @Override
    public void onApiRequestFinishOk(JSONObject result) {
        try {
            Log.e("",result.toString(4));
        } catch (JSONException ignored) {  }
        // The delegate receives the JSON as a string and must parse it itself.
        view.onRequestFinishOk(result.toString());
    }

    @Override
    public void onApiRequestFinishFail(VolleyError error) {
        // The VolleyError details are dropped, and the delegate is called with no argument.
        view.onRequestFinishFail();
    }

    public void checkExtraNotification(){
        List<FollowDTO> followObj = FollowUtils.getFollowsObject();

            // A null or empty follow list sends no tags.
            if (followObj != null && followObj.size() != 0) {
                // Follows with a null id are skipped. Each remaining id is sent as the tag
                // "team_<id>" with the value "true", so id 7 gives "team_7" = "true".
                for (int i = 0; i < followObj.size(); i++)
                        if(followObj.get(i).getId()!=null)
                            OneSignal.sendTag("team_" + followObj.get(i).getId(), String.valueOf(true));
            }
        }

}
