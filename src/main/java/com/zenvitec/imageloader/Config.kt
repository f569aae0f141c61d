package com.zenvitec.imageloader

import android.graphics.Bitmap
import java.io.File

/**
 * An adapter's settings: caches, timeouts (ms), bitmap format and request priority. Built with
 * [imageLoaderConfig].
 */
class Config(
    val cacheConfig: CacheConfig,
    val timeoutConfig: TimeoutConfig,
    val bitmapConfig: Bitmap.Config,
    val priority: ImageLoader.Priority,
) {
    class CacheConfig(val isMemoryCached: Boolean, val isDiskCached: Boolean, val cacheDirectory: File, val maxCacheSize: Long)

    class TimeoutConfig(val connectTimeoutLimit: Long, val readTimeoutLimit: Long)
}

/**
 * Builds a [Config]; whatever the block leaves unset keeps its default.
 */
fun imageLoaderConfig(block: ConfigBuilder.() -> Unit): Config = ConfigBuilder().apply(block).build()

class ConfigBuilder {
    var bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
    var priority: ImageLoader.Priority = ImageLoader.Priority.MEDIUM
    private val cache = CacheConfigBuilder()
    private val timeout = TimeoutConfigBuilder()

    fun cacheConfig(block: CacheConfigBuilder.() -> Unit) {
        cache.apply(block)
    }

    fun timeoutConfig(block: TimeoutConfigBuilder.() -> Unit) {
        timeout.apply(block)
    }

    fun build() = Config(
        Config.CacheConfig(cache.memoryCached, cache.diskCached, cache.cacheDirectory, cache.maxCacheSize),
        Config.TimeoutConfig(timeout.connectTimeoutLimit, timeout.readTimeoutLimit),
        bitmapConfig,
        priority,
    )
}

class CacheConfigBuilder {
    var memoryCached = true
    var diskCached = true
    var maxCacheSize = 10 * 1024 * 1024L
    var cacheDirectory = File(System.getProperty("java.io.tmpdir"), "imageloader")
}

class TimeoutConfigBuilder {
    var connectTimeoutLimit = 10_000L
    var readTimeoutLimit = 10_000L
}
