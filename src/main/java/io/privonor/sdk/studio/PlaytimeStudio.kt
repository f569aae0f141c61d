package io.privonor.sdk.studio

import io.privonor.core.net.EventSource
import io.privonor.core.net.ExtraPayload
import io.privonor.sdk.internal.InternalStudio
import io.privonor.sdk.internal.PlaytimeStudioProviderImpl

/** The Studio's shared state: its implementation, and the source its requests are counted under. */
object PlaytimeStudio {
    private val provider = PlaytimeStudioProviderImpl()

    @get:JvmName("provider")
    val playtimeStudioProvider: InternalStudio get() = provider

    @JvmStatic
    fun getPlaytimeStudioProvider(): InternalStudio = provider

    @JvmStatic
    val parentId: ExtraPayload = ExtraPayload(EventSource.STUDIO)

    /** What a de-init leaves of the Studio: nothing of the last fetches. */
    @JvmStatic
    fun resetInternal() = provider.reset()
}
