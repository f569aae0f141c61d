package io.privonor.core.net

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/** A snackbar's action from the offer wall: opens its URL, if it has one. */
internal class SnackbarActionListener(private val activity: Activity, private val actionUrl: String?) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (actionUrl.isNullOrEmpty()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl)))
        } catch (e: Exception) {
            LoggerHolder.logger.value.warn("No app opens the snackbar's URL").withData("actionUrl", actionUrl)
                .withTag(LogTags.privonorJsiTag).withError(e).log()
        }
    }
}
