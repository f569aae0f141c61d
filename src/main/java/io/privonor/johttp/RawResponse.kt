package io.privonor.johttp

/** An answer as it came: status, headers and the body's bytes. */
class RawResponse(val code: Int, val headers: Map<String, List<String>>, val body: ByteArray)
