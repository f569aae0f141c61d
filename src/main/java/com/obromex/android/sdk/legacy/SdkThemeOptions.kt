/*
 * An IntDef annotation that lets lint limit annotated ints to LIGHT (0) or DARK (1). It is kept in
 * class files but not at runtime.
 */
package com.obromex.android.sdk.legacy

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.BINARY)
@IntDef(value = [SdkThemeOptions.LIGHT, SdkThemeOptions.DARK])
annotation class SdkThemeOptions {
    companion object {
        const val LIGHT = 0
        const val DARK = 1
    }
}
