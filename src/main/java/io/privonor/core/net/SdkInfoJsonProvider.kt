/*
 * Builds a JSON payload describing the SDK. It includes the name "android", the numeric version
 * parts from SdkVersion, and one image entry of type proguard with a fixed uuid.
 */
package io.privonor.core.net

import org.json.JSONArray
import org.json.JSONObject

internal class SdkInfoJsonProvider : JsonSerializable {

    private val version = SdkVersion()

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            val sdkInfoObject =
                JSONObject()
            sdkInfoObject.apply {
                put("sdk_name", "android")

                // With the current version "4.4.0", this yields major 4, minor 4 and patchlevel 0.
                put("version_major", version.parts[0].toInt())
                put("version_minor", version.parts[1].toInt())
                // A -beta or -alpha suffix is stripped before conversion, so "0-beta" becomes 0.
                // Any other suffix, or fewer than three parts, throws.
                put(
                    "version_patchlevel",
                    version.parts[2].replace("-beta", "")
                        .replace("-alpha", "")
                        .toInt(),
                )
            }
            put("sdk_info", sdkInfoObject)
            put(
                "images",
                JSONArray().apply {
                    put(JSONObject().apply {
                        put("uuid", "ff10986a-0b2d-54ac-b0b4-77b04d73aff2")
                        put("type", "proguard")
                    })
                })
        }
    }

}
