/*
 * Builds SDK error codes and messages: the code is the first eight uppercase hex digits of the
 * class name's SHA-256 hash, a dash, and the error's ordinal.
 */
package io.privonor.core.net

import io.privonor.sdk.SdkError
import java.math.BigInteger
import java.security.MessageDigest

object ErrorIdentifier {

    fun describeError(error: SdkError, className: String, e: Throwable?): String {
        val errorCode = buildErrorCode(error, className)

        // The error's own message comes before the HTTP status text.
        if (!error.message.isNullOrEmpty()) {
            return "$errorCode: ${error.message}"
        }
        if (e is RequestFailureException) {
            return "$errorCode: A server error occurred (HTTP ${e.statusCode})"
        }
        return errorCode
    }

    fun buildErrorCode(error: SdkError, className: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(className.toByteArray(Charsets.UTF_8))
        val bigInt = BigInteger(1, hash)
        val fullHashHex = bigInt.toString(16).padStart(32, '0')
        val shortCode = fullHashHex.take(8).uppercase()

        return "$shortCode-${error.ordinal}"
    }
}
