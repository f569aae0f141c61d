/*
 * Immutable HTTP response holding a status code, multi-valued headers keyed by name and a body of
 * type T.
 */
package io.privonor.johttp

data class Response<T>(
    val code: Int,
    val headers: Map<String, List<String>>,
    val body: T
)
