package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

/**
 * A source of text files by name.
 */
internal interface AssetSource {
    fun readAsset(fileName: String): String
}
