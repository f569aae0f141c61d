package io.privonor.core.net

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import io.privonor.logging.SDKLoggingMetadataProvider
import io.privonor.sdk.Playtime

/** Who the SDK's log batches are about: the app, the device, the user. */
internal class SdkLoggingMetadata(private val context: Context, private val prefs: SdkPreferences) : SDKLoggingMetadataProvider {
    override val appID: String get() = context.packageName
    override val deviceID: String?
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    override val platform: String get() = "Android"
    override val deviceModel: String get() = Build.MODEL
    override val wrapper: String get() = WrapperNameHolder.getWrapperName() ?: "Java"
    override val OSVersion: String get() = Build.VERSION.RELEASE
    override val SDKHash: String get() = prefs.sdkHash
    override val SDKVersion: String get() = Playtime.getVersionName()
    override val userUUID: String? get() = prefs.userUUID
    override val rewardsConnectUUID: String? get() = null
    override val externalUserUUID: String? get() = prefs.userId
}
