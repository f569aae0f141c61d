package io.privonor.core.net

import android.content.Intent
import android.net.Uri
import io.privonor.sdk.internal.PrivonorActivity

/** A server-to-server click's answer: the store link opens (in the browser when the backend says so); a failure is reported. */
internal class S2SClickCallback(
    private val activity: PrivonorActivity,
    private val clickUrl: String?,
    private val clickUuid: String?,
    private val viewUuid: String?,
) : ResultCallback {
    override fun onSuccess(response: CreativeSetResponse) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(response.marketLink))
        if (response.openInBrowser == true) intent.addCategory(Intent.CATEGORY_BROWSABLE)
        activity.runOnUiThread { activity.startActivity(intent) }
    }

    override fun onError(e: Exception) {
        activity.reportS2SClickError(clickUuid, viewUuid, clickUrl, e)
    }
}
