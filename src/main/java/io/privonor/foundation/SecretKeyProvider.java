/*
 * Declares a single source of a SecretKey. Implementations may fail with any of the listed I/O,
 * keystore, algorithm, key specification, padding or block size exceptions.
 */
package io.privonor.foundation;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Provides a secret key.
 */
public interface SecretKeyProvider {
    /**
     * Callers must catch or declare each of these checked exceptions, since this signature wraps
     * none of them.
     */
    SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
