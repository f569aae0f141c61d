/*
 * Produces an AES key for log encryption that survives restarts. The first call makes a key,
 * encrypts it with an RSA pair held in the Android Keystore and saves the result in a private
 * file; later runs decrypt that file instead. getSecretKey drives this, ensureKeyPairExists must
 * run before either branch, and wrapKey is used only when the file is missing. After the first
 * success the key is cached for the life of the instance.
 */
package io.privonor.foundation

import android.content.Context
import android.security.KeyPairGeneratorSpec
import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * Provides an AES key for log encryption, backed by the Android Keystore.
 * The AES key is wrapped in the Keystore RSA key and stored as an encrypted blob in a file.
 **/
internal class KeystoreLogKeyProvider(
    private val appContext: Context
) : SecretKeyProvider {
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Read without the lock on the fast path; volatile makes a key set inside synchronized visible
     * to other threads.
     */
    @Volatile private var cachedKey: SecretKey? = null

    override fun getSecretKey(): SecretKey {
        return cachedKey ?: synchronized(this) {
            cachedKey ?: run {
                // Both branches need the RSA pair: the read branch to decrypt, and the create
                // branch through wrapKey.
                ensureKeyPairExists()
                val securityFile =
                    File(appContext.filesDir, "privonor_log_key.enc")
                val key: SecretKey
                if (securityFile.exists()) {
                    val wrappedKey = securityFile.readBytes()
                    val wrapperKey = keyStore.getEntry(KEY_ALIAS_WRAPPING_KEY, null) as KeyStore.PrivateKeyEntry
                    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    cipher.init(Cipher.DECRYPT_MODE, wrapperKey.privateKey)
                    // If the pair was recreated after the file was written, decryption throws out
                    // of this method, nothing is cached and the next call tries again.
                    key = SecretKeySpec(cipher.doFinal(wrappedKey), "AES")
                } else {
                    val keyGen = KeyGenerator.getInstance("AES").apply { init(256) }
                    key = keyGen.generateKey()
                    // The file is written before the key is cached, so if the write throws the key
                    // is dropped and a later call generates a new one.
                    securityFile.writeBytes(wrapKey(key))
                }
                cachedKey = key
                key
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun ensureKeyPairExists() {
        if (keyStore.containsAlias(KEY_ALIAS_WRAPPING_KEY)) return
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance().apply {
            add(Calendar.YEAR, 25)
        }
        val rsaSpec = KeyPairGeneratorSpec.Builder(appContext)
            .setAlias(KEY_ALIAS_WRAPPING_KEY)
            .setSubject(X500Principal("CN=$KEY_ALIAS_WRAPPING_KEY"))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(startCal.time)
            .setEndDate(endCal.time)
            .setKeySize(2048).build()
        val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        keyPairGenerator.initialize(rsaSpec)
        // The pair is stored in the keystore under the alias and later fetched by that alias, so
        // the returned pair is not kept.
        keyPairGenerator.generateKeyPair()
    }

    /**
     * Encrypts the given secret key with the Keystore RSA public key and returns the wrapped key bytes.
     */
    private fun wrapKey(secretKey: SecretKey): ByteArray {
        val cert = keyStore.getCertificate(KEY_ALIAS_WRAPPING_KEY)
        val publicKey = cert.publicKey
        val kf = KeyFactory.getInstance(publicKey.algorithm)
        val publicKeySpec = X509EncodedKeySpec(publicKey.encoded)
        val reconstructedPublicKey = kf.generatePublic(publicKeySpec)
        // Must match the transformation on the decrypt side, or stored blobs cannot be unwrapped.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, reconstructedPublicKey)
        return cipher.doFinal(secretKey.encoded)
    }

    companion object {
        /**
         * Renaming this alias leads to a new RSA pair, which cannot decrypt a file wrapped under
         * the old one.
         */
        private const val KEY_ALIAS_WRAPPING_KEY = "privonor_log_rsa_wrapper"
    }
}
