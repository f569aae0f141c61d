package io.privonor.core.net

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the Studio's campaigns carry them: ISO 8601 in UTC, e.g. "2024-05-01T12:00:00Z". */
object DateFormatter {
    /** What the backend sends for "no date" (a zero time). */
    val invalidTimestamps: Collection<String> = listOf("0001-01-01", "1970-01-01T00:00:00")

    fun format(date: Date?): String? = date?.let {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
    }
}

/** A text from the backend, trimmed and without control characters. */
object StringSanitizer {
    fun sanitize(value: String?): String = value.orEmpty().filterNot { it.isISOControl() }.trim()
}
