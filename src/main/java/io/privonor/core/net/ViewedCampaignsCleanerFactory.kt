package io.privonor.core.net

/**
 * A factory for creating instances of [ViewedCampaignsCleaner].
 * This class implements a function type, allowing it to be used as a lambda.
 */
class ViewedCampaignsCleanerFactory : () -> Any {

    /**
     * Invokes the factory function to get an instance of [ViewedCampaignsCleaner].
     * This method pulls dependencies from [ServiceLocator].
     *
     * @return A new instance of [ViewedCampaignsCleaner].
     */
    override fun invoke(): Any {
        // Each call returns a new cleaner wired to the store and settings that ServiceLocator
        // holds at the time of the call.
        return ViewedCampaignsCleaner(
            ServiceLocator.viewedCampaignsStore.value,
            ServiceLocator.viewedCampaignsSettings.value,
        )
    }

    companion object {
        /**
         * A singleton instance of [ViewedCampaignsCleanerFactory].
         */
        val instance = ViewedCampaignsCleanerFactory()
    }
}
