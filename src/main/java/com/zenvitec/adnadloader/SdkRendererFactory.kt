/*
 * Resolves a native ad request to a Single of SdkRenderer. For ADFIT_NATIVE or OUTBRAIN it takes
 * the renderer from a dependency component when that network's SDK is present, and otherwise it
 * returns a Single that fails.
 */
package com.zenvitec.adnadloader

import android.content.Context
import com.zenvitec.adnadloader.di.DaggerSdkRendererFactoryComponent
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single

class SdkRendererFactory {
    private val logTag = "SdkRendererFactory"

    fun create(context: Context, adnAdLoadData: AdnAdLoadData): Single<SdkRenderer> {
        // This is built outside the try, so an exception here reaches the caller instead of
        // becoming the error Single.
        val attributionData = DaggerSdkRendererFactoryComponent.factory().create(context, adnAdLoadData)
        try {
            when (adnAdLoadData.type) {
                AdnAdLoadData.AdnNetwork.ADFIT_NATIVE -> {
                    if (SdkIntegrationChecker().hasAdFitIntegrated()) {
                        return attributionData.getAdFitRenderer()
                    }
                }
                AdnAdLoadData.AdnNetwork.OUTBRAIN -> {
                    if (SdkIntegrationChecker().hasOutbrainIntegrated()) {
                        return attributionData.getOutbrainRenderer()
                    }
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            // A thrown error is only logged, and control then reaches the failing Single below, as
            // do banner types and native networks whose SDK check returns false.
            BuzzLog.w(logTag, "${adnAdLoadData.type} library error: $t")
        }
        // Fallback when the network's SDK is not available
        return Single.create<SdkRenderer> { emitter ->
            emitter.onError(Exception("${adnAdLoadData.type} is not integrated."))
        }
    }
}
