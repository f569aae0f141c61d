package com.zenvitec.imageloader

import android.graphics.Bitmap

/**
 * Settings of one image request; a null value falls back to the adapter's [Config].
 */
class Options(
    val imageOptions: ImageOptions = ImageOptions(),
    val cacheOptions: CacheOptions = CacheOptions(),
    val priority: ImageLoader.Priority? = null,
    val imageLoaderListener: ImageLoaderListener? = null,
) {
    class ImageOptions(
        val emptyUrlImageResourceId: Int? = null,
        val bitmapProcessor: BitmapProcessor? = null,
        val bitmapProcessorKey: String? = null,
        val loadingImageResourceId: Int? = null,
        val errorImageResourceId: Int? = null,
        val bitmapConfig: Bitmap.Config? = null,
    )

    class CacheOptions(val isMemoryCached: Boolean? = null, val isDiskCached: Boolean? = null)

    interface BitmapProcessor {
        fun process(bitmap: Bitmap): Bitmap
    }

    interface ImageLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }
}
