/*
 * Fetches translated strings for the device language from the backend and looks words up in them.
 * syncStrings sends the request with this object as its delegate. onApiRequestFinishOk later
 * stores the raw JSON in shared preferences, and getLocalized parses that stored copy on each
 * call.
 */
package com.belvovan.library.app.utils;

import com.android.volley.VolleyError;
import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.delegate.ApiRequestDelegate;
import com.belvovan.library.app.dto.LocalizeDTO;
import com.belvovan.library.app.dto.LocalizeItemDTO;
import com.belvovan.library.app.dto.LocalizeResponseDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.belvovan.library.app.service.ApiRequestImplement;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateManager implements ApiRequestDelegate{

    private final String STORED_STRINGS = "stored_strings";

    private static TranslateManager INSTANCE;

    private TranslateManager() {
    }

    public static TranslateManager get() {
        if (INSTANCE == null) {
            INSTANCE = new TranslateManager();
        }
        return INSTANCE;
    }

    public void syncStrings() {
        try {

            LocalizeDTO localizeDto = new LocalizeDTO();
            // The request body is the JSON of a LocalizeDTO that carries the default locale's
            // language code.
            localizeDto.setLang(Locale.getDefault().getLanguage());
            JSONObject language = new JSONObject(JacksonParser.get().toJson(localizeDto));

            // A null metadata DTO throws here and is silently caught, so no request is sent.
            String url = FootballUtils.getMetadataDto().getUrlBackend() + "/localize";

            ApiRequestImplement.get().JsonRequest(
                    TranslateManager.this,
                    url,
                    language,
                    15000L
            );
        } catch (NullPointerException | ParseError | JSONException e) {

        }
    }

    public String getLocalized(String word){
        try {
            String storedStrings = SharedPrefUtil.get(SportsApplication.get()).getString(STORED_STRINGS, null);
            LocalizeItemDTO[] localizeItemDTOS = JacksonParser.get().toObject(storedStrings, LocalizeResponseDTO.class).getStrings();
            // Scans the whole list without stopping, so when an original appears twice the later
            // translation wins. Words with no match come back unchanged.
            for (int i=0; i<localizeItemDTOS.length; i++) {
                if(localizeItemDTOS[i].getOriginal().equals(word)){
                    word = localizeItemDTOS[i].getTranslated();
                }
            }
            return word;
        }catch (NullPointerException | ParseError e){
            return word;
        }
    }

    @Override
    public void onApiRequestStart() {

    }

    @Override
    public void onApiRequestFinishOk(JSONObject response) {
        try {
            // Only store the response if it parses
            JacksonParser.get().toObject(response.toString(), LocalizeResponseDTO.class);
            SharedPrefUtil.get(SportsApplication.get()).saveString(STORED_STRINGS, response.toString());
        }catch (NullPointerException | ParseError ex){
            // Can't parse response
        }
    }

    /**
     * Ignored, so a failed sync leaves the previously stored strings in place.
     */
    @Override
    public void onApiRequestFinishFail(VolleyError error) {

    }
}
