package io.privonor.core.net

import io.privonor.sdk.PlaytimeParams

/** Warns about attribution params that are set but blank: the backend drops them, so they attribute nothing. */
object ParamsValidator {
    @JvmStatic
    fun validate(params: PlaytimeParams?) {
        params ?: return
        val values = mapOf(
            "uaNetwork" to params.uaNetwork, "uaChannel" to params.uaChannel,
            "uaSubPublisherCleartext" to params.uaSubPublisherCleartext,
            "uaSubPublisherEncrypted" to params.uaSubPublisherEncrypted,
            "placement" to params.placement, "promotionTag" to params.promotionTag,
        )
        for ((name, value) in values) {
            if (value != null && value.isBlank()) {
                LoggerHolder.logger.value.warn("A blank param is ignored").withData("param", name).withTag(LogTags.playtimeTag).log()
            }
        }
    }
}
