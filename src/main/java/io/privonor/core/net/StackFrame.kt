package io.privonor.core.net

import org.json.JSONException
import org.json.JSONObject

internal class StackFrame(stackTraceElement: StackTraceElement) : JsonSerializable {
    private val methodName: String
    private val className: String
    private val absolutePath: String?

    private val fileName: String?

    private val lineNumber: Int
    private val inApp: Boolean

    init {
        this.methodName = stackTraceElement.methodName
        this.className = stackTraceElement.className
        val fileName = stackTraceElement.fileName
        this.fileName = fileName
        // StackTraceElement has only a file name, so abs_path repeats it.
        this.absolutePath = fileName
        this.lineNumber = stackTraceElement.lineNumber
        // in_app is false for platform classes.
        this.inApp = !isPlatformClass(stackTraceElement.className)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // org.json drops a key whose value is null, so a frame without a file name has neither
        // filename nor abs_path. lineno can be negative when the line is unknown.
        return JSONObject().put("function", this.methodName)
            .put("module", className)
            .put("filename", fileName)
            .put("abs_path", absolutePath)
            .put("lineno", this.lineNumber)
            .put("in_app", this.inApp)
    }
}
