/*
 * Chooses between an inline-install intent and a store intent for a package and hands the chosen
 * intent to onResult. Inline is used when the stored test group and experiment config place the
 * device in the useInlineInstalls experiment, or when the config_UseInlineInstalls flag is set.
 * Either way, inline also requires a non-empty intentExtra. The inline intent needs an Activity,
 * so it is built inside activityTracker.runWithActivity, and every other case falls through to
 * InstallIntentFactory.createStoreIntent.
 */
package io.privonor.core.net

import android.content.Context
import android.content.Intent
import io.privonor.utils.ActivityTracker

internal class InlineInstallHandler(
    private val context: Context,
    private val activityTracker: ActivityTracker,
    private val experimentService: ExperimentConfigHolder,
    private val inlineInstallConfigProvider: InlineInstallConfigProvider
) {
    fun resolveInstall(
        intentExtra: String?,
        packageName: String?,
        onResult: (Intent) -> Unit
    ) {
        val preferences = experimentService.configProvider.preferences
        val testGroup = preferences.getValue("tg", Int::class.java, null)
        // A stored -1 counts as no test group, so the experiment check below is skipped.
        val validatedTg = if (testGroup == -1) null else testGroup

        // The inline install experiment applies when the stored test group matches the configured one (0 matches every group)
        var inExperiment = false
        if (validatedTg != null) {
            // A missing or non-numeric group string gives null and leaves inExperiment false. For
            // example, tg 3 qualifies with group "3" or "0" but not with group "5".
            val experimentGroup = preferences.getString("config_ExperimentTestGroup")?.toIntOrNull()
            if (experimentGroup != null && (experimentGroup == 0 || validatedTg == experimentGroup)) {
                // Even with a matching group, the experiment ID must equal useInlineInstalls
                // exactly.
                inExperiment = "useInlineInstalls" == preferences.getString("config_ExperimentID")
            }
        }

        // The stored flag defaults to false, so without it only the experiment enables inline
        // installs.
        val useInline = inExperiment ||
            inlineInstallConfigProvider.storage.get("config_UseInlineInstalls", false)

        if (useInline) {
            // Inline mode with a null or empty intentExtra falls back to the store intent.
            if (!intentExtra.isNullOrEmpty()) {
                activityTracker.runWithActivity { activity ->
                    val intent = InstallIntentFactory.createInline(context, activity, intentExtra, packageName)
                    onResult(intent)
                }
                // The return keeps the store intent from also being delivered; here onResult is
                // called only from inside the activity callback.
                return
            }
        }

        // Fallback / Default
        onResult(InstallIntentFactory.createStoreIntent(context, packageName))
    }
}
