/*
 * Adapts the library's image-loading interface to Picasso. Each call builds a Picasso request for
 * a URL and then either shows it in an ImageView or only fetches it. The options overload layers
 * per-call settings over the shared Config, where a null option means the Config value applies. It
 * then attaches placeholders, a bitmap transformation and a listener before starting the load.
 * Each display path turns off Picasso's fade-in.
 */
package com.zenvitec.imageloader.picasso

import android.graphics.Bitmap
import android.widget.ImageView

import com.zenvitec.imageloader.Config
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.ImageLoaderAdapter
import com.zenvitec.imageloader.Options
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

class PicassoAdapter(
    private val picasso: Picasso,
    private val config: Config
): ImageLoaderAdapter {

    /**
     * Shuts down the Picasso instance given to the constructor; it is not rebuilt, so the adapter
     * keeps holding the shut-down instance.
     */
    override fun destroy() {
        picasso.shutdown()
    }

    override fun displayImage(url: String?, view: ImageView) {
        // Null and empty URLs both reach Picasso as null, so it never gets an empty path; this
        // overload applies none of the Config cache or priority settings.
        picasso.load(if (!url.isNullOrEmpty()) url else null)
            .noFade()
            .into(view)
    }

    /**
     * Loads into Picasso's caches without a target view, with the same null handling for empty
     * URLs.
     */
    override fun preloadImage(url: String?) {
        picasso.load(if (!url.isNullOrEmpty()) url else null)
            .fetch()
    }

    override fun displayImage(url: String?, view: ImageView, options: Options) {
        // The fallback drawable is used only when the URL is null or empty and a resource is set;
        // otherwise an empty URL still goes to Picasso as null.
        val requestCreator = if (url.isNullOrEmpty() && options.imageOptions.emptyUrlImageResourceId != null) {
            picasso.load(options.imageOptions.emptyUrlImageResourceId!!)
        } else {
            picasso.load(if (!url.isNullOrEmpty()) url else null)
        }

        // The per-call value wins and null defers to Config; for example, an option of null with
        // Config false adds NO_CACHE and NO_STORE, so the memory cache is neither read nor
        // written, while true leaves Picasso's defaults.
        when (options.cacheOptions.isMemoryCached) {
            null -> {
                if (!config.cacheConfig.isMemoryCached) {
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                }
            }
            false -> {
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            }
            true -> {}
        }
        // The same three-way rule applies on the disk side, expressed as a network policy that
        // keeps the HTTP response cache from being read or written.
        when (options.cacheOptions.isDiskCached) {
            null -> {
                if (!config.cacheConfig.isDiskCached) {
                    requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                }
            }
            false -> {
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
            }
            true -> {}
        }

        // MEDIUM maps to Picasso's NORMAL, and the Config priority is used only when the option is
        // null.
        if (options.priority != null) {
            when (options.priority) {
                ImageLoader.Priority.LOW -> {
                    requestCreator.priority(Picasso.Priority.LOW)
                }
                ImageLoader.Priority.MEDIUM -> {
                    requestCreator.priority(Picasso.Priority.NORMAL)
                }
                ImageLoader.Priority.HIGH -> {
                    requestCreator.priority(Picasso.Priority.HIGH)
                }
            }
        }
        else {
            when (config.priority) {
                ImageLoader.Priority.LOW -> {
                    requestCreator.priority(Picasso.Priority.LOW)
                }
                ImageLoader.Priority.MEDIUM -> {
                    requestCreator.priority(Picasso.Priority.NORMAL)
                }
                ImageLoader.Priority.HIGH -> {
                    requestCreator.priority(Picasso.Priority.HIGH)
                }
            }
        }

        // The processor key becomes part of the transformation key that Picasso caches results
        // under.
        options.imageOptions.bitmapProcessor?.let { bitmapProcessor ->
            requestCreator.transform(BitmapTransformation(bitmapProcessor, options.imageOptions.bitmapProcessorKey))
        }
        options.imageOptions.loadingImageResourceId?.let { loadingImageResourceId ->
            requestCreator.placeholder(loadingImageResourceId)
        }
        options.imageOptions.errorImageResourceId?.let { errorImageResourceId ->
            requestCreator.error(errorImageResourceId)
        }
        options.imageOptions.bitmapConfig?.let { bitmapConfig ->
            requestCreator.config(bitmapConfig)
        }

        // onStart fires synchronously before the request is queued, and success and error are then
        // forwarded from Picasso's callback.
        options.imageLoaderListener?.let { listener ->
            listener.onStart()
            requestCreator.noFade().into(view, object: Callback {
                override fun onSuccess() {
                    listener.onSuccess()
                }

                override fun onError(e: Exception) {
                    listener.onError(e)
                }
            })
        } ?: run {
            requestCreator.noFade().into(view)
        }
    }

    /**
     * Wraps a bitmap processor as a Picasso transformation so that its output is cached under its
     * own key.
     */
    inner class BitmapTransformation(
        private val processor: Options.BitmapProcessor,
        private val key: String?
    ): Transformation {

        override fun key(): String {
            // A null key renders as "null", so all processors without a key share one key string.
            return "com.zenvitec.imageloader.picasso.BitmapTransformation.$key"
        }

        override fun transform(source: Bitmap): Bitmap {
            val result = processor.process(source)
            // When the processor returns a new bitmap, the input is recycled, as Picasso's
            // transformation contract expects; when it returns the same instance, that bitmap is
            // returned untouched.
            if (result != source) {
                source.recycle()
            }
            return result
        }
    }

    companion object
}
