// Stand-in for the reward-ad SDK's ad-network native creative: its ad is loaded through the bundled adnadloader.
package com.zenvitec.buzzad.benefit.core.models;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.SdkRendererFactory;

import io.reactivex.Single;

public class CreativeSdk extends Creative {
    private final AdnAdLoadData adnAdLoadData;

    public CreativeSdk(AdnAdLoadData adnAdLoadData) {
        this.adnAdLoadData = adnAdLoadData;
    }

    public Single<SdkRenderer> loadSdkAd(Context context) {
        return new SdkRendererFactory().create(context, adnAdLoadData);
    }
}
