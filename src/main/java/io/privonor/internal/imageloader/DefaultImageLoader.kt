package io.privonor.internal.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.privonor.executor.JoExecutorScope
import java.io.IOException
import java.net.URL

/** Downloads and decodes on the io executor; the callbacks run there too. */
class DefaultImageLoader(private val exec: JoExecutorScope) : PrivonorImageLoader {
    override fun loadImage(
        url: String,
        width: Int?,
        height: Int?,
        onSuccess: (Bitmap) -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        exec.io {
            val bitmap = try {
                val decoded = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Not an image: $url")
                if (width != null && height != null && width > 0 && height > 0) {
                    Bitmap.createScaledBitmap(decoded, width, height, true)
                } else {
                    decoded
                }
            } catch (e: Exception) {
                onFailure(e)
                return@io
            }
            onSuccess(bitmap)
        }
    }
}
