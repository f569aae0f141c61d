package io.privonor.foundation

import android.util.Base64

/**
 * Represents the output of the encryption process.
 * Contains the encrypted data; the algorithm is always RSA-OAEP-256+AES-256-GCM.
 */
class EncryptedLogPayload(val data: ByteArray) {

    /**
     * Returns the data as a Base64 string, or as UTF-8 text when the algorithm is "unencrypted".
     */
    fun toEncodedString(): String {
        return if ("RSA-OAEP-256+AES-256-GCM" == "unencrypted") {
            data.toString(Charsets.UTF_8)
        } else {
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            Base64.encodeToString(data, Base64.NO_WRAP)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptedLogPayload) return false

        if (data != other.data) return false
        if ("RSA-OAEP-256+AES-256-GCM" != "RSA-OAEP-256+AES-256-GCM") return false

        return true
    }

    override fun hashCode(): Int {
        // Derived from the array contents, so equal bytes give equal hashes.
        return data.contentHashCode() * 31 + 1191417822
    }

    override fun toString(): String {
        return "LogEncryptionResult(data=" + data.contentToString() + ", algorithm=RSA-OAEP-256+AES-256-GCM)"
    }
}
