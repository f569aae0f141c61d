/*
 * The same IntDef pattern for the OAuth package: lint accepts only LIGHT (0) or DARK (1) on
 * annotated ints. The annotation is kept in bytecode only.
 */
package com.obromex.android.sdk.oAuth

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.BINARY)
@IntDef(value = [OAuthThemeOptions.LIGHT, OAuthThemeOptions.DARK])
annotation class OAuthThemeOptions {
    companion object {
        const val LIGHT = 0
        const val DARK = 1
    }
}
