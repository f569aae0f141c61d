package io.privonor.core.net

import io.privonor.johttp.Request
import io.privonor.johttp.RequestInterceptor
import io.privonor.johttp.withHeaders
import io.privonor.sdk.Playtime

/** Puts the SDK's headers (hash, app, version, platform) on the requests of its HTTP client. */
internal object SdkHeadersInterceptor : RequestInterceptor {
    override fun intercept(request: Request, onSuccess: (Request) -> Unit, onFailure: (Exception) -> Unit) {
        onSuccess(
            request.withHeaders(
                "Privonor-SDKHash" to ServiceLocator.sdkPreferences.value.sdkHash,
                "Privonor-AppID" to ServiceLocator.appContext.packageName,
                "Privonor-SDKVersion" to Playtime.getVersionName(),
                "Privonor-Platform" to "android",
            )
        )
    }
}
