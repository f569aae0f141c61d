/*
 * Holds PendingInstall, a Moshi-serialized pair of a Time and a replaceable PlaytimeCampaign.
 */
package io.privonor.sdk.internal.pendingInstalls

import com.squareup.moshi.JsonClass
import io.privonor.sdk.studio.PlaytimeCampaign
import io.privonor.utils.Time

internal class PendingInstallsHolder {

    @JsonClass(generateAdapter = true)
    class PendingInstall(val time: Time, var campaign: PlaytimeCampaign)
}
