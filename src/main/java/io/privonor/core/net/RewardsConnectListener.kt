package io.privonor.core.net

import io.privonor.sdk.connect.RewardsConnectRegistrationFailureException
import io.privonor.sdk.connect.RewardsConnectRegistrationListener

/** A registration the offer wall's page started: its end is logged (the page reads the result with isUserAuthenticated). */
internal class RewardsConnectListener : RewardsConnectRegistrationListener {
    override fun onSuccess() {
        LoggerHolder.logger.value.debug("Rewards Connect registration from the offer wall succeeded").withTag(LogTags.bridgeTag).log()
    }

    override fun onFailure(e: RewardsConnectRegistrationFailureException) {
        LoggerHolder.logger.value.info("Rewards Connect registration from the offer wall failed").withTag(LogTags.bridgeTag)
            .withError(e).log()
    }
}
