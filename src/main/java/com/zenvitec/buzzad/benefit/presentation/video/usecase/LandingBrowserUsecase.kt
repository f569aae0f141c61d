/*
 * Adapts the video module's landing use case to the benefit SDK launcher. `landing` wraps a launch
 * call in a `Completable`, and the launch work runs only when that `Completable` is subscribed. At
 * that point `buildLaunchInfo` asks the provider for the current campaign and builds launch info
 * from the URL, the campaign's unit id and either its ad or its article.
 */
package com.zenvitec.buzzad.benefit.presentation.video.usecase

import android.content.Context
import android.net.Uri

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Completable

class LandingBrowserUsecase(
    private val context: Context,
    private val nativeCampaignProvider: NativeCampaignProvider
) : com.zenvitec.buzzvideo.domain.LandingBrowserUsecase {

    interface NativeCampaignProvider {
        fun provideNativeCampaign(): NativeCampaign
    }

    override fun landing(landingUrl: String): Completable {
        // The emitter is handed to `LaunchCallback`, and nothing in this method completes or fails
        // it directly, so the outcome of the `Completable` depends on that callback.
        return Completable.create {
            BuzzAdBenefit.getInstance().launcher.launch(
                context, buildLaunchInfo(landingUrl), LaunchCallback(it)
            )
        }
    }

    private fun buildLaunchInfo(landingUrl: String): LaunchInfo {
        // The campaign is fetched on each call rather than at construction, so each landing uses
        // whatever campaign the provider holds at that moment.
        val nativeCampaign = nativeCampaignProvider.provideNativeCampaign()

        val builder = LaunchInfo.Builder(Uri.parse(landingUrl))
            .unitId(nativeCampaign.unitId)

        // There is no else branch, so a campaign of any other type gets only the URI and unit id.
        when (nativeCampaign) {
            is NativeAd -> {
                builder.ad(nativeCampaign.ad)
            }
            is NativeArticle -> {
                builder.article(nativeCampaign.article)
            }
        }

        return builder.build()
    }
}
