package io.privonor.internal.imageloader

import android.graphics.Bitmap

/** Loads an image from a URL, scaled to width x height when both are given. */
interface PrivonorImageLoader {
    fun loadImage(
        url: String,
        width: Int?,
        height: Int?,
        onSuccess: (Bitmap) -> Unit,
        onFailure: (Exception) -> Unit,
    )
}
