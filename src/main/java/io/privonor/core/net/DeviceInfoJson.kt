/*
 * Reads the OS release, build ID, kernel version and root status once, at construction. toJson
 * turns them into a JSON object whose "name" is always Android.
 */
package io.privonor.core.net

import android.os.Build
import io.privonor.sdk.internal.PrivonorUtils
import org.json.JSONException
import org.json.JSONObject

internal class DeviceInfoJson(
    provider: DeviceInfoProvider2,
) : JsonSerializable {
    private val osRelease = Build.VERSION.RELEASE
    private val buildId = Build.ID
    private val rooted: Boolean?
    private val kernelVersion: String? = try {
        // The property read is wrapped, so any exception leaves kernelVersion null and does not
        // break construction.
        System.getProperty("os.version")
    } catch (e: Exception) {
        null
    }

    init {
        // Whether the device is rooted (a su binary or Superuser app on it).
        rooted = PrivonorUtils.isRooted()
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val result = JSONObject()
        result.put(
            "name",
            "Android"
        )
        // Empty or null values are left out of the JSON instead of being written as blank keys, so
        // a reader must treat each of these keys as optional.
        if (osRelease.isNotEmpty()) {
            result.put(
                "version",
                osRelease
            )
        }
        if (buildId.isNotEmpty()) {
            result.put(
                "build",
                buildId
            )
        }
        if (!kernelVersion.isNullOrEmpty()) {
            result.put(
                "kernel_version",
                kernelVersion
            )
        }
        if (rooted != null) {
            result.put(
                "rooted",
                rooted
            )
        }
        return result
    }
}
