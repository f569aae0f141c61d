package com.zenvitec.imageloader

import android.widget.ImageView

/**
 * Loads images into views through one adapter (for example the Picasso one).
 */
open class ImageLoader(private val adapter: ImageLoaderAdapter) {
    enum class Priority { LOW, MEDIUM, HIGH }

    fun displayImage(url: String?, view: ImageView) = adapter.displayImage(url, view)

    fun displayImage(url: String?, view: ImageView, options: Options) = adapter.displayImage(url, view, options)

    fun preloadImage(url: String?) = adapter.preloadImage(url)

    fun destroy() = adapter.destroy()
}

interface ImageLoaderAdapter {
    fun destroy()
    fun displayImage(url: String?, view: ImageView)
    fun displayImage(url: String?, view: ImageView, options: Options)
    fun preloadImage(url: String?)
}

interface ImageLoaderAdapterFactory {
    fun create(): ImageLoaderAdapter
    fun create(config: Config): ImageLoaderAdapter
}
