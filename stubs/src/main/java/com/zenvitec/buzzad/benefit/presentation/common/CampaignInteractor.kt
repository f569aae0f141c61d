// Stand-in for the reward-ad SDK's campaign interactor: hands click and impression beacons to the dispatcher.
package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import com.zenvitec.buzzad.benefit.core.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.Launcher

class CampaignInteractor(
    private val context: Context,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    private val launcher: Launcher,
) {
    fun callClickBeacons(urls: List<String>?) {
        campaignEventDispatcher.dispatch(urls)
    }

    fun impress(urls: List<String>) {
        campaignEventDispatcher.dispatch(urls)
    }
}
