package io.privonor.foundation

import android.util.Base64
import io.privonor.logging.SDKLoggingRemoteConfigProvider
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Encrypts a batch of logs for the backend (RSA-OAEP-256+AES-256-GCM): a fresh AES-256 key
 * encrypts the batch, the backend's RSA public key (remote config logsPublicKey, Base64 X.509)
 * wraps that key. Output: wrapped key, 12-byte IV, ciphertext with its GCM tag.
 */
class LogEncryptor(private val remoteConfigProvider: SDKLoggingRemoteConfigProvider) {

    fun encrypt(data: ByteArray): EncryptedLogPayload {
        val keyText = remoteConfigProvider.logsPublicKey
            ?.replace(Regex("-----[A-Z ]+-----|\\s"), "")
            ?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("No public key for the logs")
        val publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(keyText, Base64.DEFAULT)))
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
        rsa.init(
            Cipher.ENCRYPT_MODE, publicKey,
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT),
        )
        val wrappedKey = rsa.doFinal(aesKey.encoded)
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        return EncryptedLogPayload(wrappedKey + iv + aes.doFinal(data))
    }
}
