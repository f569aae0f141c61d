/*
 * Folds a string into a running hash: the multiplier times the sum of the current hash and the
 * string's hash.
 */
package io.privonor.foundation;

public abstract class HashUtils {
    public static int combineHash(String str, int currentHash, int multiplier) {
        currentHash = currentHash + str.hashCode();
        return multiplier * currentHash;
    }
}
