/*
 * Builds an error-report event from device info, an optional level, message and throwable, and
 * turns it into a JSONObject. Fixed release, server and environment values and per-device user and
 * context payloads are captured at construction. toJson writes optional keys only when they are
 * present or non-empty.
 */
package io.privonor.core.net

import org.json.JSONObject
import java.util.UUID

internal class ErrorEvent(provider: DeviceInfo, val level: ErrorLevel?, val message: MessageInfo?, exception: Throwable?, val platform: String) : JsonSerializable {
	val eventId = UUID.randomUUID()
	/**
	 * Whole seconds since the epoch, because integer division drops the milliseconds; for example,
	 * 1234567 ms becomes 1234.
	 */
	val timestamp: Long = System.currentTimeMillis() / 1000
	val sdkInfo: SdkInfo = SdkInfo()
	val logger: String? = LoggerHolder.logger.value.javaClass.canonicalName
	val release: String = "4.4.0"
	val tags: HashMap<String, String?> = HashMap()
	val serverName = "https://prod.server.example/"
	val environment: String = "production"
	val user: UserPayload = UserPayload(provider)
	val contexts: ContextsBuilder = ContextsBuilder(provider)
	/**
	 * Null when no throwable is passed, so toJson leaves out the exception key.
	 */
	var exception: ExceptionChain? = exception?.let { ExceptionChain(exception) }

	init {
		tags.put("platform", platform)
		tags.put("app.build_id", provider.userAgent)
	}

	override fun toJson(): JSONObject {
		// The event id is written without hyphens, so a 36-character UUID string becomes 32 hex
		// characters.
		val json = JSONObject()
			.put("event_id", eventId.toString().replace("-", ""))
			.put("timestamp", timestamp)
			.put("debug_meta", SdkInfoJsonProvider().toJson())
			.put("platform", platform)
		if (level != null) {
			json.put("level", level.toString())
		}
		if (!logger.isNullOrEmpty()) {
			json.put("logger", logger)
		}
		if (serverName.isNotEmpty()) {
			json.put("server_name", serverName)
		}
		if (release.isNotEmpty()) {
			json.put("release", release)
		}
		if (tags.isNotEmpty()) {
			json.put("tags", TagsJson.toJson(tags))
		}
		if (environment.isNotEmpty()) {
			json.put("environment", environment)
		}
		json.put("sdk", sdkInfo.toJson())
		exception?.let {
			json.put("exception", it.toJson())
		}
		message?.let {
			json.put("message", it.toJson())
		}
		json.put("user", user.toJson())
		json.put("contexts", contexts.toJson())
		return json
	}
}
