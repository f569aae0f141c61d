package io.privonor.foundation

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts each log line kept on disk with the device's log key (AES-GCM): Base64 of IV and
 * ciphertext, one line each.
 */
class LogLineEncryptor(private val keyProvider: SecretKeyProvider) {

    fun encryptLine(line: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keyProvider.getSecretKey(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(line.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decryptLine(line: String): String {
        val bytes = Base64.decode(line, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keyProvider.getSecretKey(), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    private companion object {
        const val IV_SIZE = 12
    }
}
