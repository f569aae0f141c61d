package io.privonor.logging

/**
 * A Provider for all metadata related to the SDK Logging.
 *
 */
interface SDKLoggingMetadataProvider {

    /**
     * The unique App Id.
     */
    val appID: String

    /**
     * The device id.
     */
    val deviceID: String?

    /**
     * The platform name.
     */
    val platform: String

    /**
     * The device model.
     */
    val deviceModel: String

    /**
     * The wrapper name.
     */
    val wrapper: String

    /**
     * The OS version.
     */
    val OSVersion: String

    /**
     * The SDK hash.
     */
    val SDKHash: String

    /**
     * The version name of the SDK.
     */
    val SDKVersion: String

    /**
     * The user UUID.
     */
    val userUUID: String?

    /**
     * The rewards connect user id.
     */
    val rewardsConnectUUID: String?

    /**
     * An optional external user UUID.
     */
    val externalUserUUID: String?
}
