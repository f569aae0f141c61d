package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context

/**
 * Reads text files from the assets of [context] as UTF-8.
 */
internal class AssetFileReader(
    private val context: Context,
) : AssetSource {

    /**
     * use closes the stream even when readText throws; a missing asset makes open throw.
     */
    override fun readAsset(fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
