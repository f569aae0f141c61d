package io.privonor.utils.moshi

import com.squareup.moshi.JsonClass

/** A JSON value kept as its text: written out as it is, read back unparsed. */
@JsonClass(generateAdapter = true)
class RawJson(val json: String) {
    override fun equals(other: Any?): Boolean = other is RawJson && other.json == json

    override fun hashCode(): Int = json.hashCode()

    override fun toString(): String = json
}
