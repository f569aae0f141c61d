package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.adnadloader.SdkRenderer;

import io.reactivex.Single;

/**
 * The renderers SdkRendererFactory can hand out for one ad-network load.
 */
public interface SdkRendererFactoryComponent {
    Single<SdkRenderer> getAdFitRenderer();

    Single<SdkRenderer> getOutbrainRenderer();

    interface Factory {
        SdkRendererFactoryComponent create(Context context, AdnAdLoadData adnAdLoadData);
    }
}
