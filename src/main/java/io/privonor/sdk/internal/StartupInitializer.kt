/*
 * Boots the SDK through androidx.startup: it logs, initializes ServiceLocator with the context,
 * registers the app-state notifier for activity callbacks when it is an ActivityCallbackTarget,
 * and then reads two manifest meta-data flags to decide whether to queue a background warm-up.
 * ServiceLocator.initialize has to run first because every later step reads values from it.
 */
package io.privonor.sdk.internal

import android.content.Context
import androidx.startup.Initializer
import io.privonor.core.net.ActivityCallbackTarget
import io.privonor.core.net.AutoInitAction
import io.privonor.core.net.IoExecutors
import io.privonor.core.net.LogTags
import io.privonor.core.net.LoggerHolder
import io.privonor.core.net.NetworkCallbackRegistrar
import io.privonor.core.net.ServiceLocator
import io.privonor.logger.LogTag

class StartupInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        LoggerHolder.logger.value.debug("StartupInitializer called").withTag(logTag).log()
        ServiceLocator.initialize(context)

        val registrarHook = ServiceLocator.appStateNotifier.value
        if (registrarHook is ActivityCallbackTarget) {
            registrarHook.register()
        }

        val manifestMetaData = ServiceLocator.manifestMetaData.value
        val manifestParser = manifestMetaData.manifestParser
        // A missing bundle or missing key counts as auto-init on; the warm-up flag likewise
        // defaults to not disabled.
        val autoInitEnabled = manifestParser.bundle.value
            ?.getBoolean("io.privonor.Playtime.AUTO_INIT_ENABLED", true) ?: true
        val warmUpDisabled = manifestParser.bundle.value
            ?.getBoolean("io.privonor.Playtime.DISABLE_SDK_WARM_UP", false) ?: false

        // Warm up in the background only when auto-init is on and warm-up is not disabled in the manifest
        if (autoInitEnabled && !warmUpDisabled) {
            val action = AutoInitAction(this, context)
            val callbackRegistrar = NetworkCallbackRegistrar(action)
            // The action is handed to the IO executor, so create returns without waiting for the
            // warm-up.
            IoExecutors.executorScope.value.io(callbackRegistrar)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        @JvmField
        val logTag: LogTag = LogTags.initTag
    }

}
