/*
 * Flattens a throwable and its cause chain, outermost first, into a JSON object whose "values"
 * array holds one entry per distinct throwable.
 */
package io.privonor.core.net

import org.json.JSONObject
import java.util.ArrayDeque
import java.util.HashSet

class ExceptionChain(t: Throwable) : JsonConvertible {
    val causes = ArrayDeque<ThrowableEntry>()

    init {
        val causeSet = HashSet<Throwable>()
        var current: Throwable? = t
        // The set stops cycles: if A's cause is B and B's cause is A, the chain records A, then B,
        // and ends.
        while (current != null && !causeSet.contains(current)) {
            causes.add(ThrowableEntry(current))
            causeSet.add(current)

            current = current.cause
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject()
            .put("values", PackageNames.toJsonArray(causes))
    }
}
