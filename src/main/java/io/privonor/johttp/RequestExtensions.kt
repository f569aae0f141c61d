/*
 * Each function returns a copy of the same Request subtype with one group of properties changed
 * and leaves the receiver as it was.
 */
@file:JvmName("RequestKt")

package io.privonor.johttp

import io.privonor.utils.Time
import java.nio.charset.Charset

/**
 * The when has no else branch, so it must cover every Request subtype; a new subtype has to be
 * added to each when in this file.
 */
fun Request.withCharset(charset: Charset): Request = when (this) {
    is Request.Get -> copy(charset = charset)
    is Request.Delete -> copy(charset = charset)
    is Request.Post -> copy(charset = charset)
    is Request.Put -> copy(charset = charset)
}

fun Request.withHeader(name: String, value: String): Request =
    withHeaders(name to value)

/**
 * The given pairs are added after the existing headers in call order; withHeader is the
 * single-pair case of this function.
 */
fun Request.withHeaders(vararg headers: Pair<String, String>): Request =
    when (this) {
        is Request.Get -> copy(headers = this.headers + headers)
        is Request.Delete -> copy(headers = this.headers + headers)
        is Request.Post -> copy(headers = this.headers + headers)
        is Request.Put -> copy(headers = this.headers + headers)
    }

/**
 * Each default reads the receiver's current timeout, so withTimeouts(read = t) keeps the connect
 * timeout unchanged, while passing null explicitly clears one.
 */
fun Request.withTimeouts(
    connect: Time? = connectTimeout,
    read: Time? = readTimeout
): Request = when (this) {
    is Request.Get -> copy(connectTimeout = connect, readTimeout = read)
    is Request.Delete -> copy(connectTimeout = connect, readTimeout = read)
    is Request.Post -> copy(connectTimeout = connect, readTimeout = read)
    is Request.Put -> copy(connectTimeout = connect, readTimeout = read)
}
