package io.privonor.core.net

import io.privonor.executor.JoExecutorScope
import io.privonor.internal.imageloader.PrivonorImageLoader
import io.privonor.utils.widget.notification.PrivonorNotification

/**
 * Every call builds a new PrivonorNotification. The shared executor scope is created on the first
 * call.
 */
internal class PrivonorNotificationFactory : () -> PrivonorNotification {
    override fun invoke(): PrivonorNotification {
        return PrivonorNotification(
            IoExecutors.executorScope.value as JoExecutorScope,
            ServiceLocator.imageLoader as PrivonorImageLoader
        )
    }

    companion object {
        val instance = PrivonorNotificationFactory()
    }
}
