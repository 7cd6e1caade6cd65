/*
 * Holds app-wide settings read from JSON: backend and repository URLs, ad unit ids, a team-order
 * flag, menu entries and extra channels. Unknown keys are ignored.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String urlBackend;
    private String urlRepo;
    private String adUnitId;
    private String interstitialUnitId;
    /**
     * EventListAdapter reads this once per adapter and passes it to every event view. Jackson
     * takes the property name from setInvertedteams, so the JSON key is invertedteams in lower
     * case; a missing key leaves false.
     */
    private boolean invertedteams;
    /**
     * Both arrays stay null when the JSON omits them.
     */
    private MenuDTO[] menu;
    private ChannelDTO[] extraChannels;

    public String getUrlBackend() {
        return urlBackend;
    }

    public void setUrlBackend(String urlBackend) {
        this.urlBackend = urlBackend;
    }

    public String getUrlRepo() {
        return urlRepo;
    }

    public void setUrlRepo(String urlRepo) {
        this.urlRepo = urlRepo;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public void setInterstitialUnitId(String interstitialUnitId) {
        this.interstitialUnitId = interstitialUnitId;
    }

    public boolean isInvertedteams() {
        return invertedteams;
    }

    public void setInvertedteams(boolean invertedteams) {
        this.invertedteams = invertedteams;
    }

    public MenuDTO[] getMenu() {
        return menu;
    }

    public void setMenu(MenuDTO[] menu) {
        this.menu = menu;
    }

    public ChannelDTO[] getExtraChannels() {
        return extraChannels;
    }

    public void setExtraChannels(ChannelDTO[] extraChannels) {
        this.extraChannels = extraChannels;
    }
}
