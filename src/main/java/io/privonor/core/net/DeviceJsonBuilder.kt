package io.privonor.core.net

import android.os.Build
import org.json.JSONObject

/** The device as the offer wall's page reads it (getDeviceContext). */
internal class DeviceJsonBuilder(private val provider: DeviceInfoProvider2) : JsonSerializable {
    override fun toJson(): JSONObject {
        val json = JSONObject()
            .put("model", Build.MODEL)
            .put("manufacturer", Build.MANUFACTURER)
            .put("brand", Build.BRAND)
            .put("family", Build.DEVICE)
        (provider as? DeviceInfo)?.let { info ->
            json.put("arch", info.cpuAbi)
                .put("screen_density", info.density)
                .put("simulator", info.sandbox)
            info.screenSize?.let { json.put("screen_resolution", "${it.x}x${it.y}") }
        }
        return json
    }
}
