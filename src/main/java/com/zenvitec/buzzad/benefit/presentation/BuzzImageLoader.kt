/*
 * Provides an ImageLoader preset for ad images. By default the context constructor builds a
 * Picasso-backed adapter with disk-only caching, 5-second timeouts, RGB_565 bitmaps and medium
 * priority. It then delegates to the adapter constructor, which passes any adapter straight to
 * ImageLoader, so callers can supply their own configuration.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.Bitmap

import com.zenvitec.buzzad.benefit.core.utils.CustomStorageUtils
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.ImageLoaderAdapter
import com.zenvitec.imageloader.imageLoaderConfig
import com.zenvitec.imageloader.picasso.PicassoAdapterFactory

import java.util.concurrent.TimeUnit

/**
 * High-level image loader API
 */
class BuzzImageLoader : ImageLoader {

    companion object {
        /**
         * RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory but
         * dropping transparency.
         */
        private val bitmapConfig = Bitmap.Config.RGB_565
        private val priority = ImageLoader.Priority.MEDIUM

        private fun createAdapter(context: Context): ImageLoaderAdapter {
            return PicassoAdapterFactory(context)
                    .create(
                            imageLoaderConfig {
                                cacheConfig {
                                    // With memory caching off, repeated loads depend on the disk
                                    // cache below.
                                    memoryCached = false
                                    diskCached = true
                                    // 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB); the L suffix
                                    // makes the product a Long.
                                    maxCacheSize = 20 * 1024 * 1024L
                                    cacheDirectory = CustomStorageUtils.getIndividualCacheDirectory(context, "buzzad-benefit-images")
                                }
                                timeoutConfig {
                                    // TimeUnit turns 5 seconds into 5000 ms, for both connect and
                                    // read.
                                    connectTimeoutLimit = TimeUnit.SECONDS.toMillis(5)
                                    readTimeoutLimit = TimeUnit.SECONDS.toMillis(5)
                                }
                                // The companion qualifier is needed because, inside this builder
                                // lambda, the bare name would resolve to the builder's own
                                // property being assigned.
                                bitmapConfig = BuzzImageLoader.bitmapConfig
                                priority = BuzzImageLoader.priority
                            }
                    )
        }
    }

    constructor(context: Context) : this(createAdapter(context))

    constructor(adapter: ImageLoaderAdapter) : super(adapter)
}
