package io.privonor.core.net

/**
 * A supplier that provides a [ViewedCampaignsCleaner] instance.
 */
class ViewedCampaignsCleanerProvider : () -> Any {
    /**
     * Returns an instance of [ViewedCampaignsCleaner].
     *
     * @return The viewed campaigns cleaner.
     */
    override fun invoke(): Any {
        // Returns the shared cleaner held by ServiceLocator instead of building one, unlike
        // ViewedCampaignsCleanerFactory.
        return ServiceLocator.viewedCampaignsCleaner.value
    }

    companion object {
        /** The singleton instance of [ViewedCampaignsCleanerProvider]. */
        val instance = ViewedCampaignsCleanerProvider()
    }
}
