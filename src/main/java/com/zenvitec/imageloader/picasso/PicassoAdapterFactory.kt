/*
 * Builds Picasso-backed adapters from a Config. Each create(config) call makes a new Picasso whose
 * downloader is an OkHttp client with the Config timeouts and HTTP disk cache, then wraps it with
 * the same Config. The no-argument create uses the defaults of an empty imageLoaderConfig block,
 * and the two-argument create skips Picasso setup for a caller-built instance.
 */
package com.zenvitec.imageloader.picasso

import android.content.Context

import com.zenvitec.imageloader.Config
import com.zenvitec.imageloader.ImageLoaderAdapter
import com.zenvitec.imageloader.ImageLoaderAdapterFactory
import com.zenvitec.imageloader.imageLoaderConfig
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

class PicassoAdapterFactory(private val context: Context): ImageLoaderAdapterFactory {

    private fun createDownloader(config: Config): OkHttp3Downloader {
        // Timeouts are read as milliseconds, the cache directory and maximum size come from
        // Config, and a fresh client and Cache are made on every call.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(config.timeoutConfig.connectTimeoutLimit, TimeUnit.MILLISECONDS)
            .readTimeout(config.timeoutConfig.readTimeoutLimit, TimeUnit.MILLISECONDS)
            .cache(Cache(config.cacheConfig.cacheDirectory, config.cacheConfig.maxCacheSize))
            .build()

        return OkHttp3Downloader(okHttpClient)
    }

    override fun create(): ImageLoaderAdapter {
        return create(imageLoaderConfig {})
    }

    override fun create(config: Config): ImageLoaderAdapter {
        // The default bitmap config set here covers every request unless a per-call option
        // replaces it in the adapter.
        val picasso: Picasso = Picasso.Builder(context)
            .defaultBitmapConfig(config.bitmapConfig)
            .downloader(createDownloader(config))
            .build()

        return create(picasso, config)
    }

    /**
     * This Config is not applied to the given Picasso; the adapter only reads its cache and
     * priority fallbacks.
     */
    fun create(picasso: Picasso, config: Config): ImageLoaderAdapter {
        return PicassoAdapter(picasso, config)
    }
}
