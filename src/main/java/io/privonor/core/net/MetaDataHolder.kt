package io.privonor.core.net

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** Reads the SDK's settings from the app's manifest meta-data. */
class MetaDataHolder(private val context: Context) {

    /** The application's meta-data, null when it has none or it can't be read. */
    val bundle: Lazy<Bundle?> = lazy {
        try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun load(): ManifestMetaData = ManifestMetaData(this)

    /** The framework the host app is written in, when its manifest names one. */
    fun readWrapperName(): String? = bundle.value?.getString("io.privonor.Playtime.WRAPPER_NAME")

    fun parseWrapper(): String? = readWrapperName()
}
