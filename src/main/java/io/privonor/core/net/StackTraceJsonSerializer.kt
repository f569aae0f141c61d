package io.privonor.core.net

import java.util.ArrayDeque
import org.json.JSONObject

/**
 * Serializes the stack trace of a [Throwable] as a `frames` JSON array,
 * with the outermost frame first.
 */
class StackTraceJsonSerializer(throwable: Throwable) : JsonSerializable {
    /**
     * Used as a stack, so iteration runs from the last frame pushed to the first.
     */
    private val frames: ArrayDeque<StackFrame> = ArrayDeque()

    init {
        // pushing reverses the innermost-first order of the stack trace
        for (el in throwable.stackTrace) {
            frames.push(StackFrame(el))
        }
    }

    /**
     * An empty stack trace gives an empty frames array.
     */
    override fun toJson(): JSONObject =
        JSONObject().put("frames", TagsJson.toJsonArray(frames))
}
