package io.privonor.utils

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * A point in time or a duration, in milliseconds. Stored as JSON by its millisecond count.
 */
class Time(private val millis: Long) : Comparable<Time> {

    fun toMillis(): Long = millis

    fun toMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(millis)

    operator fun minus(other: Time): Time = Time(millis - other.millis)

    override fun compareTo(other: Time): Int = millis.compareTo(other.millis)

    override fun equals(other: Any?): Boolean = other is Time && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    /** ISO 8601 in UTC, e.g. 2024-05-01T10:00:00.000Z. */
    override fun toString(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis))

    object JsonAdapter : com.squareup.moshi.JsonAdapter<Time>() {
        override fun fromJson(reader: JsonReader): Time = Time(reader.nextLong())

        override fun toJson(writer: JsonWriter, value: Time?) {
            writer.value(value!!.millis)
        }
    }
}

fun now(): Time = Time(System.currentTimeMillis())

fun days(value: Long): Time = Time(TimeUnit.DAYS.toMillis(value))

fun hours(value: Long): Time = Time(TimeUnit.HOURS.toMillis(value))

fun minutes(value: Long): Time = Time(TimeUnit.MINUTES.toMillis(value))

fun seconds(value: Long): Time = Time(TimeUnit.SECONDS.toMillis(value))

val Long.minutes: Time get() = minutes(this)

fun Long.millis(): Time = Time(this)
