/*
 * Each call builds a new DefaultImageLoader that runs on the IoExecutors executor scope.
 */
package io.privonor.core.net

import io.privonor.internal.imageloader.DefaultImageLoader

internal class ImageLoaderFactory : () -> DefaultImageLoader {
	override fun invoke(): DefaultImageLoader {
		return DefaultImageLoader(IoExecutors.executorScope.value)
	}
}
