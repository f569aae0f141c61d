/*
 * Describes one throwable for error reports: its simple class name, its package, its message and a
 * serialized stack trace.
 */
package io.privonor.core.net

import android.util.Pair
import org.json.JSONObject

internal class ExceptionInfo(throwable: Throwable) : JsonSerializable {
	val module: String
	val type: String
	val value = throwable.message
	val stacktrace: StackTraceJsonSerializer

	/**
	 * For java.lang.IllegalStateException the split gives [java, lang, IllegalStateException], so
	 * type is IllegalStateException and module is java.lang. A class with no package gets an empty
	 * module, which toJson then leaves out.
	 */
	init {
		// Splits the fully qualified class name into its simple name (type) and package (module).
		val moduleAndType: Pair<String, String> = throwable.javaClass.name
			.split("\\.".toRegex())
			.dropLastWhile { it.isEmpty() }
			.toTypedArray()
			.let { split ->
				Pair(
					split[split.size - 1],
					split.slice(
						0..split.lastIndex - 1
					)
						.foldIndexed(StringBuilder(), { i, acc, c -> if (i > 0) acc.append('.'); acc.append(c) })
						.toString()
				)
			}
		module = moduleAndType.second
		type = moduleAndType.first
		stacktrace = StackTraceJsonSerializer(throwable)
	}

	override fun toJson(): JSONObject {
		val json = JSONObject()
			.put("type", type)
			.put("value", value)
			.put("stacktrace", stacktrace.toJson())
		if (module.isNotEmpty()) {
			json.put("module", module)
		}
		return json
	}
}
