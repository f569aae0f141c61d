/*
 * Starts the SDK automatically when it has not been initialized yet, rebuilding PlaytimeOptions
 * from stored preferences and the manifest. It reads a stored user ID plus gender and birthday
 * strings, turns them into an optional user profile, attaches the wrapper parsed from manifest
 * metadata, and passes everything to ServiceStarter.init with InitType.AUTO.
 */
package io.privonor.core.net

import android.content.Context
import io.privonor.internal.InitType
import io.privonor.sdk.PlaytimeGender
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeUserProfile
import io.privonor.sdk.internal.PrivonorUtils
import io.privonor.sdk.internal.StartupInitializer
import java.util.Date

internal class AutoInitAction(
    initializer: StartupInitializer,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // When InitState.initialized is already set, the whole action is skipped, so running it
        // again after startup does nothing.
        if (!InitState.initialized.get()) {
            val context = context
            val playtime_options = PlaytimeOptions()
            val config_holder = ServiceLocator.sdkPreferences.value
            var user_id: String?
            user_id = config_holder.storage.get("g", "")
            if (user_id != null) {
                playtime_options.setUserId(user_id)
            }
            var playtime_userprofile: PlaytimeUserProfile?
            val gender: String?
            gender = config_holder.storage.get("bb", "")
            val birthday: String?
            birthday = config_holder.storage.get("bc", "")
            // Null or empty strings are not parsed and leave the field null.
            val partialGender: PlaytimeGender? =
                if (gender == null || gender.length <= 0) null else PlaytimeUserProfile.getGenderFromBackendResponse(
                    gender
                )
            val partialBirthday: Date? =
                if (birthday == null || birthday.length <= 0) null else PrivonorUtils.parseDate(birthday)
            // A profile is created only when at least one field parsed. For example, a stored
            // gender with an empty birthday gives a profile with a null birthday, while both empty
            // give no profile at all.
            playtime_userprofile =
                if (partialBirthday == null && partialGender == null) null else PlaytimeUserProfile(
                    partialGender,
                    partialBirthday
                )
            playtime_options.setUserProfile(playtime_userprofile)
            val metadata = ServiceLocator.manifestMetaData.value
            playtime_options.setWrapper(metadata.manifestParser.parseWrapper())
            LoggerHolder.logger.value.debug("Wrapper")
                .withTag(StartupInitializer.logTag)
                .withData("wrapper", playtime_options.getWrapper())
                .log()
            ServiceStarter.init(context, null, playtime_options, InitType.AUTO, AutoInitListener())
        }
    }
}
