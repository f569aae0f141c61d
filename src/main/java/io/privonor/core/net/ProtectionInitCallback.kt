package io.privonor.core.net

import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.internal.PrivonorUtils

class ProtectionInitCallback(
    private val setUserId: Boolean,
    private val storage: SdkPreferences,
) : PrivonorProtectionLibrary.Callback {

    /**
     * Called when an exception occurs during the initialization process.
     *
     * Behavior:
     * - If the error indicates an initialization is already in progress, the error is ignored.
     * - It logs other initialization failures and reports the error.
     *
     * @param error The exception that occurred during the initialization process.
     */
    override fun onError(error: Exception) {
        // Matching is by message substring, so an error with a null message is never ignored.
        if (error.message?.contains("already initializing") == true) {
            return
        }
        LoggerHolder.logger.value.warn("Error while initializing Acme protection library")
            .withTag(PrivonorUtils.TAG)
            .withError(error)
            .log()
        // Every other failure is both logged and sent as a report under the category
        // "protection-init".
        ErrorReport("protection-init").apply {
            message = "Error Callback on Protection Init"
            setException(error)
        }.send()
    }

    /**
     * Called once the initialization process is complete.
     *
     * Behavior:
     * - Logs a success message indicating successful initialization.
     * - If [setUserId] is `true` and a non-empty `userId` is provided,
     *   saves the `userId` in the preferences under the key "f".
     *
     * @param sessionId The session ID for the connected user
     * @param userId The unique identifier of the connected user.
     */
    override fun onFinished(sessionId: String, userId: String) {
        LoggerHolder.logger.value.trace("Successfully initialized Acme protection library")
            .withTag(PrivonorUtils.TAG).log()
        // An empty userId leaves any previously stored value in place.
        if (setUserId && userId.isNotEmpty()) {
            storage.setValue("f", userId)
        }
    }
}
