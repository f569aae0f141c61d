/*
 * Builds a JSON user object whose id and username are read from the app config at construction
 * time, with "unknown" passed as the default. Extras are written after the fixed keys, so an extra
 * named "id" or "username" overwrites them.
 */
package io.privonor.core.net

import org.json.JSONObject

class UserPayload(
    provider: DeviceInfo
) : JsonSerializable {
    val userId: String
    val username: String
    val extras = HashMap<String, String>()

    init {
        val config = provider.appConfig

        userId = config.get("f", "unknown")
        username = config.get("c", "unknown")
    }

    override fun toJson(): JSONObject {
        val storage = JSONObject().put("id", userId).put("username", username)

        extras.entries.forEach { storage.put(it.key, it.value) }

        return storage
    }
}
