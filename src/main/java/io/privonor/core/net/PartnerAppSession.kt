package io.privonor.core.net

import android.app.Activity
import io.privonor.utils.Time

/** Opens offer-wall pages for the Studio, and tells when each campaign was first seen (viewed). */
internal class PartnerAppSession(private val navigator: PlaytimeNavigator, viewed: ViewedCampaignsStore) {
    val impressionTracker = ImpressionTracker(viewed)

    fun openPage(activity: Activity, url: String, metaData: Map<String, String>, overrideCampaignExpiration: Boolean?, record: Boolean) {
        navigator.openBundle(activity, url, HashMap<String, String?>(metaData), null, false)
    }

    class ImpressionTracker(private val viewed: ViewedCampaignsStore) {
        val store = Store()

        /** Reads the stored views ("viewedCampaigns") again. */
        fun load() {
            store.impressionTimes = viewed.storage.getObjectMap("viewedCampaigns", Time::class.java, emptyMap())
        }

        class Store {
            @Volatile
            var impressionTimes: Map<String, Time>? = null
        }
    }
}
