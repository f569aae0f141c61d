package io.privonor.joshi

/** Thrown when JSON is well formed but doesn't fit the type read (a missing or null property ...). */
typealias JsonDataException = com.squareup.moshi.JsonDataException
