// Stand-in for the reward-ad SDK's ad-network banner creative.
package com.zenvitec.buzzad.benefit.core.models;

import com.zenvitec.adnadloader.AdnAdLoadData;

public class CreativeBannerSdk extends Creative {
    private final AdnAdLoadData.AdnNetwork adnNetwork;
    private final String placementId;
    private final String publisherId;

    public CreativeBannerSdk(AdnAdLoadData.AdnNetwork adnNetwork, String placementId, String publisherId) {
        this.adnNetwork = adnNetwork;
        this.placementId = placementId;
        this.publisherId = publisherId;
    }

    public AdnAdLoadData.AdnNetwork getAdnNetwork() {
        return adnNetwork;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
